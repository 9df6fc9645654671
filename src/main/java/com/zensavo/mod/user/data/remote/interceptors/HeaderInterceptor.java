package com.zensavo.mod.user.data.remote.interceptors;

import android.support.annotation.NonNull;

import com.zensavo.mod.user.api.GSUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the API key to every request and, while a user is signed in, his token.
 */
public final class HeaderInterceptor implements Interceptor {

    private static final String HEADER_API_KEY = "apiKey";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer ";

    private final String mApiKey;

    public HeaderInterceptor(String apiKey) {
        mApiKey = apiKey;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().header(HEADER_API_KEY, mApiKey);
        // The token is read at each request, so a refreshed token is the one sent.
        if (GSUserManager.isInitialized() && GSUserManager.getInstance().isUserAuthenticated()) {
            builder.header(HEADER_AUTHORIZATION, BEARER + GSUserManager.getInstance().getUserToken());
        }
        return chain.proceed(builder.build());
    }
}
