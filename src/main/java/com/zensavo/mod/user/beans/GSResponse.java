/*
 * Pairs the parsed body of a successful call with the request URL that GSNetworkResponse reads
 * from the call.
 */
package com.zensavo.mod.user.beans;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A successful call with its parsed body.
 */
public class GSResponse<T> extends GSNetworkResponse {

    private final T mItem;

    public GSResponse(T item, Call call, Response response) {
        super(call, response);
        mItem = item;
    }

    public T getItem() {
        return mItem;
    }
}
