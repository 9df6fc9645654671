/*
 * Realm object holding a single String, so a text value can be stored as its own object.
 */
package com.zensavo.modrecipes.beans;

import io.realm.RealmObject;

public class RecipesRealmString extends RealmObject {

    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
