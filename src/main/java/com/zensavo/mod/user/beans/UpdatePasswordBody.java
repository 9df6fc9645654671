package com.zensavo.mod.user.beans;

/**
 * Body of a password change: the new password of the account of that login and type.
 */
public class UpdatePasswordBody {

    private final String login;
    private final String password;
    private final String type;

    public UpdatePasswordBody(String login, String password, String type) {
        this.login = login;
        this.password = password;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
