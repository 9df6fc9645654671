/*
 * OkHttp interceptor that rebuilds each outgoing request with its User-Agent header set to the
 * string given at construction, replacing any value already there, then sends it on down the
 * chain.
 */
package com.zensavo.mod.user.data.remote.interceptors;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the app's own User-Agent with every request.
 */
public final class UserAgentInterceptor implements Interceptor {

    private final String mUserAgent;

    public UserAgentInterceptor(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", mUserAgent).build());
    }
}
