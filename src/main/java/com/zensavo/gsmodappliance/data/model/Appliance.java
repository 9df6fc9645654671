/*
 * Holds one appliance as both a Gson-mapped JSON object and a Realm row, including the accessory
 * flag the local data source uses to keep appliances and accessories apart. Each public getter and
 * setter goes through a matching realmGet$ or realmSet$ method instead of the field, so a
 * RealmObjectProxy subclass overriding those methods reads and writes the stored row while a plain
 * instance uses its own fields. Most setters return this for chaining; setApplianceFamily and
 * setCapacities return nothing.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ApplianceRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Appliance model.
 */
public class Appliance extends RealmObject implements ApplianceRealmProxyInterface {

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String LANG = "lang";

    public static final String MARKET = "market";

    public static final String MEDIAS = "medias";

    public static final String DOMAINS = "domains";

    public static final String RESOURCE_URI = "resourceUri";

    /**
     * GROUP is only the JSON key; the stored field is named mApplianceGroup, so the constant does
     * not match the field name.
     */
    public static final String GROUP = "group";

    public static final String CONNECTABLE = "connectable";

    public static final String ACCESSORY = "accessory";

    @SerializedName(ID)
    private String id;

    @SerializedName(NAME)
    private String name;

    @SerializedName(LANG)
    private String lang;

    @SerializedName(MARKET)
    private String market;

    @SerializedName(MEDIAS)
    private RealmList<ApplianceMedias> medias;

    @SerializedName(DOMAINS)
    private RealmList<ApplianceRealmString> domains;

    @SerializedName(RESOURCE_URI)
    private String resourceUri;

    @SerializedName(GROUP)
    private ApplianceGroup mApplianceGroup;

    @SerializedName(CONNECTABLE)
    private boolean connectable;

    /**
     * applianceFamily and capacities use inline JSON keys with no matching constants.
     */
    @SerializedName("applianceFamily")
    private ApplianceFamily applianceFamily;

    @SerializedName("capacities")
    private RealmList<ApplianceCapacity> capacities;

    private boolean accessory;

    /**
     * A proxy instance gets its Realm object context injected at construction; a plain instance
     * skips this and acts as an ordinary object.
     */
    public Appliance() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public Appliance setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public Appliance setName(String name) {
        realmSet$name(name);
        return this;
    }

    public String getLang() {
        return realmGet$lang();
    }

    public Appliance setLang(String lang) {
        realmSet$lang(lang);
        return this;
    }

    public String getMarket() {
        return realmGet$market();
    }

    public Appliance setMarket(String market) {
        realmSet$market(market);
        return this;
    }

    public RealmList<ApplianceMedias> getMedias() {
        return realmGet$medias();
    }

    public Appliance setMedias(RealmList<ApplianceMedias> medias) {
        realmSet$medias(medias);
        return this;
    }

    public RealmList<ApplianceRealmString> getDomains() {
        return realmGet$domains();
    }

    public Appliance setDomains(RealmList<ApplianceRealmString> domains) {
        realmSet$domains(domains);
        return this;
    }

    public String getResourceUri() {
        return realmGet$resourceUri();
    }

    public Appliance setResourceUri(String resourceUri) {
        realmSet$resourceUri(resourceUri);
        return this;
    }

    public ApplianceGroup getApplianceGroup() {
        return realmGet$mApplianceGroup();
    }

    public Appliance setApplianceGroup(ApplianceGroup applianceGroup) {
        realmSet$mApplianceGroup(applianceGroup);
        return this;
    }

    /**
     * connectable is the first sort key when appliances are read back, and connectable ones are
     * listed first.
     */
    public boolean getConnectable() {
        return realmGet$connectable();
    }

    public Appliance setConnectable(boolean connectable) {
        realmSet$connectable(connectable);
        return this;
    }

    public ApplianceFamily getApplianceFamily() {
        return realmGet$applianceFamily();
    }

    public void setApplianceFamily(ApplianceFamily applianceFamily) {
        realmSet$applianceFamily(applianceFamily);
    }

    public RealmList<ApplianceCapacity> getCapacities() {
        return realmGet$capacities();
    }

    public void setCapacities(RealmList<ApplianceCapacity> capacities) {
        realmSet$capacities(capacities);
    }

    public boolean isAccessory() {
        return realmGet$accessory();
    }

    public Appliance setAccessory(boolean accessory) {
        realmSet$accessory(accessory);
        return this;
    }

    /**
     * The realmGet$ and realmSet$ methods only read or write the plain fields; a proxy overrides
     * them, which is why the public accessors never touch fields directly.
     */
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

    public String realmGet$lang() {
        return this.lang;
    }

    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    public String realmGet$market() {
        return this.market;
    }

    public void realmSet$market(String market) {
        this.market = market;
    }

    public RealmList<ApplianceMedias> realmGet$medias() {
        return this.medias;
    }

    /**
     * The list setters take a raw RealmList, an unchecked assignment, so a list of another element
     * type is only caught when an element is read.
     */
    public void realmSet$medias(RealmList medias) {
        this.medias = medias;
    }

    public RealmList<ApplianceRealmString> realmGet$domains() {
        return this.domains;
    }

    public void realmSet$domains(RealmList domains) {
        this.domains = domains;
    }

    public String realmGet$resourceUri() {
        return this.resourceUri;
    }

    public void realmSet$resourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public ApplianceGroup realmGet$mApplianceGroup() {
        return this.mApplianceGroup;
    }

    public void realmSet$mApplianceGroup(ApplianceGroup mApplianceGroup) {
        this.mApplianceGroup = mApplianceGroup;
    }

    public boolean realmGet$connectable() {
        return this.connectable;
    }

    public void realmSet$connectable(boolean connectable) {
        this.connectable = connectable;
    }

    public ApplianceFamily realmGet$applianceFamily() {
        return this.applianceFamily;
    }

    public void realmSet$applianceFamily(ApplianceFamily applianceFamily) {
        this.applianceFamily = applianceFamily;
    }

    public RealmList<ApplianceCapacity> realmGet$capacities() {
        return this.capacities;
    }

    public void realmSet$capacities(RealmList capacities) {
        this.capacities = capacities;
    }

    public boolean realmGet$accessory() {
        return this.accessory;
    }

    public void realmSet$accessory(boolean accessory) {
        this.accessory = accessory;
    }
}
