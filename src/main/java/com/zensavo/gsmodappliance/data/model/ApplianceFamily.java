/*
 * Holds an appliance family's id, name and resource URI as a Realm object linked from Appliance
 * and mapped from JSON by Gson. Accessors go through realmGet$ and realmSet$ so a RealmObjectProxy
 * subclass reads and writes the stored row, and setters return this for chaining.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ApplianceFamilyRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ApplianceFamily extends RealmObject implements ApplianceFamilyRealmProxyInterface {

    /**
     * These are the JSON keys; RESOURCE_URI is camel case here, while ApplianceGroup and
     * ApplianceMedias use resource_uri.
     */
    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String RESOURCE_URI = "resourceUri";

    @SerializedName(ID)
    private String id;

    @SerializedName(NAME)
    private String name;

    @SerializedName(RESOURCE_URI)
    private String resourceUri;

    /**
     * Proxy instances get their Realm object context injected here; plain ones skip it.
     */
    public ApplianceFamily() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The id read here is what getAppliancesForFamily compares with the requested family id.
     */
    public String getId() {
        return realmGet$id();
    }

    public ApplianceFamily setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public ApplianceFamily setName(String name) {
        realmSet$name(name);
        return this;
    }

    public String getResourceUri() {
        return realmGet$resourceUri();
    }

    public ApplianceFamily setResourceUri(String resourceUri) {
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
