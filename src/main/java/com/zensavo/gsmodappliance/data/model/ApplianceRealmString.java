/*
 * Wraps a single string value in a Realm object, and setVal returns the same instance so calls can
 * be chained.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ApplianceRealmString extends RealmObject {

    public static final String VAL = "val";

    @SerializedName("")
    private String val;

    public String getVal() {
        return val;
    }

    public ApplianceRealmString setVal(final String val) {
        this.val = val;
        return this;
    }
}
