package com.zensavo.mod.user.beans;

/**
 * Body of a token refresh: the login the token belongs to, and the market.
 */
public class RefreshTokenBody {

    private final String login;
    private final String market;

    public RefreshTokenBody(String login, String market) {
        this.login = login;
        this.market = market;
    }
}
