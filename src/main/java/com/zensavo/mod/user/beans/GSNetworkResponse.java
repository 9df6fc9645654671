package com.zensavo.mod.user.beans;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The answer of a call: its URL.
 */
public class GSNetworkResponse {

    private final String mUrl;

    public GSNetworkResponse(Call call, Response response) {
        mUrl = call.request().url().toString();
    }

    public String getUrl() {
        return mUrl;
    }
}
