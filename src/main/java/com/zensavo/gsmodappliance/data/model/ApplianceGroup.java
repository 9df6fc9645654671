/*
 * Holds an appliance group's id, name and resource URI, filled from an appliance's group JSON key
 * and stored by Realm. Accessors go through realmGet$ and realmSet$ so a RealmObjectProxy subclass
 * works on the stored row, and setters return this for chaining.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ApplianceGroupRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ApplianceGroup extends RealmObject implements ApplianceGroupRealmProxyInterface {

    public static final String ID = "id";

    public static final String NAME = "name";

    /**
     * Snake-case key, unlike the camel case resourceUri of Appliance and ApplianceFamily; a
     * payload spelling it the other way leaves resourceUri null.
     */
    public static final String RESOURCE_URI = "resource_uri";

    @SerializedName(ID)
    private String id;

    @SerializedName(NAME)
    private String name;

    @SerializedName(RESOURCE_URI)
    private String resourceUri;

    /**
     * Proxy instances get their Realm object context injected here; plain ones skip it.
     */
    public ApplianceGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public ApplianceGroup setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public ApplianceGroup setName(String name) {
        realmSet$name(name);
        return this;
    }

    public String getResourceUri() {
        return realmGet$resourceUri();
    }

    public ApplianceGroup setResourceUri(String resourceUri) {
        realmSet$resourceUri(resourceUri);
        return this;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$resourceUri() {
        return this.resourceUri;
    }

    public void realmSet$resourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }
}
