/*
 * Wraps a JSON response holding meta data and an appliance array under the key objects, and is
 * itself a Realm object, so setAccessory can copy it together with the appliances it links to in
 * one call. Accessors delegate to realmGet$ and realmSet$ like the other models.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ApplianceListRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ApplianceList extends RealmObject implements ApplianceListRealmProxyInterface {

    public static final String META = "meta";

    public static final String OBJECTS = "objects";

    @SerializedName(META)
    private ApplianceMeta meta;

    /**
     * The JSON key is objects, but the stored field is appliances, which is the name a Realm query
     * would need.
     */
    @SerializedName(OBJECTS)
    private RealmList<Appliance> appliances;

    public ApplianceList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ApplianceMeta getMeta() {
        return realmGet$meta();
    }

    public ApplianceList setMeta(ApplianceMeta meta) {
        realmSet$meta(meta);
        return this;
    }

    public RealmList<Appliance> getAppliances() {
        return realmGet$appliances();
    }

    public ApplianceList setAppliances(RealmList<Appliance> appliances) {
        realmSet$appliances(appliances);
        return this;
    }

    public RealmList<Appliance> realmGet$appliances() {
        return this.appliances;
    }

    /**
     * Raw RealmList parameter: an unchecked assignment, so elements of another type are only
     * caught when read.
     */
    public void realmSet$appliances(RealmList appliances) {
        this.appliances = appliances;
    }

    public ApplianceMeta realmGet$meta() {
        return this.meta;
    }

    public void realmSet$meta(ApplianceMeta meta) {
        this.meta = meta;
    }
}
