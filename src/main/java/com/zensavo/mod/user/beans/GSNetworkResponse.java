package com.zensavo.mod.user.beans;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The answer of a call: its URL and HTTP status.
 */
public class GSNetworkResponse {

    private final String mUrl;

    private final int mCode;

    public GSNetworkResponse(Call call, Response response) {
        mUrl = call.request().url().toString();
        mCode = response.code();
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCode() {
        return mCode;
    }
}
