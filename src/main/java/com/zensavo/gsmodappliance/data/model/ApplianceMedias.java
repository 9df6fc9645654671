/*
 * Describes one media entry of an appliance, with an id, a thumbs string, a cover flag and a
 * resource URI, mapped from JSON by Gson and stored by Realm in an appliance's medias list.
 * Accessors delegate to realmGet$ and realmSet$ so a proxy subclass uses the stored row, and
 * setters return this for chaining.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ApplianceMediasRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ApplianceMedias extends RealmObject implements ApplianceMediasRealmProxyInterface {

    public static final String ID = "id";
    public static final String THUMBS = "thumbs";
    /**
     * The cover flag is a primitive boolean, so an entry whose JSON omits isCoverMedia reads as
     * false.
     */
    public static final String IS_COVER_MEDIA = "isCoverMedia";
    /**
     * Snake-case key, as in ApplianceGroup but unlike Appliance and ApplianceFamily.
     */
    public static final String RESOURCE_URI = "resource_uri";

    @SerializedName(ID)
    private String id;

    @SerializedName(THUMBS)
    private String thumbs;

    @SerializedName(IS_COVER_MEDIA)
    private boolean isCoverMedia;

    @SerializedName(RESOURCE_URI)
    private String resourceUri;

    /**
     * Proxy instances get their Realm object context injected here; plain ones skip it.
     */
    public ApplianceMedias() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public ApplianceMedias setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getThumbs() {
        return realmGet$thumbs();
    }

    public ApplianceMedias setThumbs(String thumbs) {
        realmSet$thumbs(thumbs);
        return this;
    }

    /**
     * The getter is named getIsCoverMedia, not isCoverMedia, so callers look it up by that name.
     */
    public boolean getIsCoverMedia() {
        return realmGet$isCoverMedia();
    }

    public ApplianceMedias setIsCoverMedia(boolean isCoverMedia) {
        realmSet$isCoverMedia(isCoverMedia);
        return this;
    }

    public String getResourceUri() {
        return realmGet$resourceUri();
    }

    public ApplianceMedias setResourceUri(String resourceUri) {
        realmSet$resourceUri(resourceUri);
        return this;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$thumbs() {
        return this.thumbs;
    }

    public void realmSet$thumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public boolean realmGet$isCoverMedia() {
        return this.isCoverMedia;
    }

    public void realmSet$isCoverMedia(boolean isCoverMedia) {
        this.isCoverMedia = isCoverMedia;
    }

    public String realmGet$resourceUri() {
        return this.resourceUri;
    }

    public void realmSet$resourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

}
