package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding one food that a {@link Profile} excludes.
 */
public class ExcludedFood extends RealmObject {

    private String val;

    public ExcludedFood() {
    }

    public ExcludedFood(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
