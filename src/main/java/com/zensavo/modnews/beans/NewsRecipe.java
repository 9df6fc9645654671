/*
 * Holds a recipe's id and name as a Realm object. Reads go through the realmGet$ accessors, so a
 * proxy subclass that overrides them supplies the values in place of the plain fields.
 */
package com.zensavo.modnews.beans;

import io.realm.NewsRecipeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * The recipe that a RECIPE news opens.
 */
public class NewsRecipe extends RealmObject implements NewsRecipeRealmProxyInterface {

    private String id;
    private String name;

    public NewsRecipe() {
        // A plain instance made with new skips the context injection and keeps its values in the
        // fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
