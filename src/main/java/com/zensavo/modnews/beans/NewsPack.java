/*
 * Holds a pack's id and name as a Realm object. The getters go through the realmGet$ accessors, so
 * a proxy subclass that overrides them supplies the values instead of the fields.
 */
package com.zensavo.modnews.beans;

import io.realm.NewsPackRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * The pack that a PACK news opens.
 */
public class NewsPack extends RealmObject implements NewsPackRealmProxyInterface {

    private String id;
    private String name;

    public NewsPack() {
        // Only a proxy instance gets an object context injected here; a plain instance made with
        // new keeps its values in the fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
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
