package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding a string of a list (Realm keeps no list of strings).
 */
public class UserRealmString extends RealmObject {

    private String val;

    public UserRealmString() {
    }

    public UserRealmString(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
