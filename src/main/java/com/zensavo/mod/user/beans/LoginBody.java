package com.zensavo.mod.user.beans;

/**
 * Body of a sign-in: the login (the email) and the password.
 */
public class LoginBody {

    private final String login;
    private final String password;

    public LoginBody(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }
}
