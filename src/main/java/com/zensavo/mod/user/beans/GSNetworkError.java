/*
 * Wraps a failed Retrofit call, either an HTTP response with an error status or a thrown failure.
 * It keeps the request URL, a message and, when the error body parses as JSON, a GSDcpError.
 * getResponse and getDcpError return null when there was no error body, when parsing failed, or on
 * the Throwable path.
 */
package com.zensavo.mod.user.beans;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GSNetworkError {

    private final static String TAG = "GSNetworkError";

    private final String mUrl;

    private final GSNetworkResponse mResponse;

    private final String mMessage;

    private GSDcpError mError;

    public GSNetworkError(Call call, Response response) {
        mUrl = call.request().url().toString();

        if (response.errorBody() != null) {
            mResponse = new GSNetworkResponse(call, response);
        } else {
            mResponse = null;
        }

        mMessage = response.message();

        if (response.errorBody() != null) {
            Gson gson = new Gson();
            try {
                // A read or parse failure is logged and leaves mError null instead of escaping the
                // constructor. Gson also returns null for an empty body, so mError can be null
                // without any exception.
                mError = gson.fromJson(response.errorBody().string(), GSDcpError.class);
            } catch (IOException | NullPointerException | JsonParseException ex) {
                //On n'a pas pu parser la réponse, on log juste pour être averti et continuer
                mError = null;
                Log.w(TAG, "Get unexpected error response when trying to parse NetworkError: " + response.toString());
            }
        }
    }

    public GSNetworkError(Call call, Throwable t) {
        mUrl = call.request().url().toString();
        mResponse = null;
        mMessage = t.getMessage();
        mError = null;
    }

    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public GSNetworkResponse getResponse() {
        return mResponse;
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public GSDcpError getDcpError() {
        return mError;
    }
}
