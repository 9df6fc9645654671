package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding one classification of a {@link Profile}, e.g. AGE_35.
 */
public class Classification extends RealmObject {

    private String val;

    public Classification() {
    }

    public Classification(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
