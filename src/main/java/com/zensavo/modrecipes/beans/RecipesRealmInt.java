/*
 * Realm object holding a single int, so an int value can be stored as its own object.
 */
package com.zensavo.modrecipes.beans;

import io.realm.RealmObject;

public class RecipesRealmInt extends RealmObject {

    private int val;

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
