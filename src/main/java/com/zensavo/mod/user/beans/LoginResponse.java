package com.zensavo.mod.user.beans;

/**
 * Answer of a sign-in or a token refresh: the JWT to send with the next calls.
 */
public class LoginResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
