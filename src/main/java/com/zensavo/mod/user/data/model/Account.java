/*
 * Realm-persisted record holding four strings for one account, read and written through plain
 * getters and setters with no checks or derived values.
 */
package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} having accounts information.
 */
public class Account extends RealmObject {

    private String login;
    private String password;
    private String type;
    private String token;

    /**
     * Realm needs a public no-argument constructor to build managed instances; every field starts
     * out null.
     */
    public Account() {
    }

    /**
     * The token is not set here and stays null until setToken is called.
     */
    public Account(String login, String password, String type) {
        this.login = login;
        this.password = password;
        this.type = type;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
