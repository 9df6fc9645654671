/*
 * Inspects each HTTP response in an OkHttp chain to keep the user's session token in step with the
 * server. The body is read twice: once as a string for JSON parsing, and once as a cloned buffer
 * that is put back into the returned response so later readers still get the full body. A 200 from
 * the login or refresh-token endpoint stores the new token in GSUserManager. A 200 from the
 * profile endpoint while the token is expired, or a 403 saying the token is badly formed, triggers
 * a refresh and a replay of the request. A 403 from the refresh endpoint itself is sorted by error
 * code, and some codes log the user out.
 */
package com.zensavo.mod.user.data.remote.interceptors;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.GSDcpError;
import com.zensavo.mod.user.beans.LoginResponse;
import com.zensavo.mod.user.helpers.net.ErrorUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class ResponseInterceptor implements Interceptor {
    private static final String LOG_TAG = ResponseInterceptor.class.getSimpleName();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();

        BufferedSource source = responseBody.source();
        // Long.MAX_VALUE asks okio to pull the whole body into the source's buffer, so the clone
        // below holds all of it and not only the first chunk read so far.
        source.request(Long.MAX_VALUE); // buffer the entire body

        // use clone to have a defensive copy
        Buffer buffer = source.buffer().clone();

        // string() consumes the original body, which is why the clone had to be taken first;
        // bodyString is used only for the JSON parsing below.
        String bodyString = responseBody.string();

        try {
            // Only 200 and 403 get special handling; any other status falls through to the rebuilt
            // response at the end.
            if (response.code() == 200) {
                // A successful login or refresh body is parsed as LoginResponse, and its token
                // replaces the stored one.
                if (isTargetUrl("/common-api/login", request) || isRefreshTokenUrl(request)) {
                    Gson gson = new Gson();
                    LoginResponse loginResponse = gson.fromJson(bodyString, LoginResponse.class);
                    GSUserManager.getInstance().setUserToken(loginResponse.getToken());
                } else {
                    if (isTargetUrl("/common-api/profiles/me", request)) {
                        // Check if the token has expired
                        if (GSUserManager.getInstance().isTokenExpired()) {
                            // Refresh token
                            GSUserManager.getInstance().refreshToken();
                            // Proceed with last refreshed token
                            Request newRequest = request.newBuilder().build();
                            // The retry's response is returned as it comes back from the chain, so
                            // the rebuilt-body step at the end is skipped on this path.
                            return chain.proceed(newRequest);
                        }
                    }
                }
            } else if (response.code() == 403) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which is why errorBean is null-checked
                // before use.
                GSDcpError errorBean = gson.fromJson(bodyString, GSDcpError.class);
                // If it's a valid 403
                if (errorBean != null && errorBean.getErrorCode() != null) {
                    // A 403 on the refresh call itself is only classified by
                    // processTokenRefreshError, never retried, and then the original 403 response
                    // is returned.
                    if (isRefreshTokenUrl(request)) {
                        processTokenRefreshError(errorBean);
                    } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_NOT_WELL_FORMATTED, errorBean)) {
                        // Refresh token
                        GSUserManager.getInstance().refreshToken();
                        // Proceed with last refreshed token
                        Request newRequest = request.newBuilder().build();
                        return chain.proceed(newRequest);
                    }
                }
            }
        } catch (JsonParseException e) {
            // Malformed JSON is only logged; execution continues to return the response with its
            // buffered body intact.
            Log.e(LOG_TAG, "intercept: Error while reading json token from response : ", e);
        }
        // Rebuilds the body from the cloned buffer with the original content type and length,
        // since the original body was consumed by string().
        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), buffer);
        return response.newBuilder().body(newResponseBody).build();
    }

    /**
     * Handles a 403 from the refresh endpoint. Five codes (too old, not well formatted,
     * invalidated, data mismatch, bad authorization header) force logoutHard. Too young, wrong
     * login or password, bad API key and missing role are only logged. Any other code does
     * nothing.
     */
    private void processTokenRefreshError(GSDcpError errorBean) {
        if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_TOO_YOUNG, errorBean)) {
            Log.w(LOG_TAG, "processTokenRefreshError: token too young to be refreshed");
        } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_TOO_OLD, errorBean)
                || ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_NOT_WELL_FORMATTED, errorBean)
                || ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_INVALIDATED, errorBean)
                || ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.TOKEN_DOES_NOT_MATCH_WITH_DATA, errorBean)
                || ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.BAD_AUTHORIZATION_HEADER, errorBean)) {
            Log.w(LOG_TAG, "processTokenRefreshError: error[" + GSDcpError.FORBIDDEN_ERROR_CODE.fromStringValue(errorBean.getErrorCode()).name() + "] token cannot be refreshed, user will be disconnected");
            GSUserManager.getInstance().logoutHard();
        } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.INCORRECT_LOGIN_OR_PASSWORD, errorBean)) {
            Log.w(LOG_TAG, "processTokenRefreshError: incorrect login or password");
        } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.BAD_API_KEY_HEADER, errorBean)) {
            Log.w(LOG_TAG, "processTokenRefreshError: bad API key header");
        } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.MISSING_ROLE, errorBean)) {
            Log.w(LOG_TAG, "processTokenRefreshError: missing role (not authorized to perform that operation)");
        }
    }

    private static boolean isRefreshTokenUrl(Request request) {
        return isTargetUrl("/common-api/refreshToken", request);
    }

    private static boolean isTargetUrl(String target, Request request) {
        return request.url().toString().contains(target);
    }
}
