package com.zensavo.mod.user.beans;

/**
 * Body of a password reset: the login whose password the server renews and mails.
 */
public class ResetPasswordBody {

    private final String login;

    public ResetPasswordBody(String login) {
        this.login = login;
    }
}
