/*
 * Holds one media of a news item as a Realm object: the thumbs URL, a cover flag and a
 * resource_uri. Each sits behind a realmGet$/realmSet$ pair so that a proxy subclass can serve it,
 * and public getters expose the thumbs and the flag.
 */
package com.zensavo.modnews.beans;

import io.realm.NewsResourceMediasRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A media of a news item: the URL of its image (with the size placeholder) and whether it is the
 * cover.
 */
public class NewsResourceMedias extends RealmObject implements NewsResourceMediasRealmProxyInterface {

    private String thumbs;
    /**
     * Defaults to false, so a media counts as the cover only when the flag was set.
     */
    private boolean isCoverMedia;
    private String resource_uri;

    public NewsResourceMedias() {
        // Only a proxy instance gets an object context injected here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getThumbs() {
        return realmGet$thumbs();
    }

    public boolean getIsCoverMedia() {
        return realmGet$isCoverMedia();
    }

    @Override
    public String realmGet$thumbs() {
        return thumbs;
    }

    @Override
    public void realmSet$thumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    @Override
    public boolean realmGet$isCoverMedia() {
        return isCoverMedia;
    }

    @Override
    public void realmSet$isCoverMedia(boolean isCoverMedia) {
        this.isCoverMedia = isCoverMedia;
    }

    @Override
    public String realmGet$resource_uri() {
        return resource_uri;
    }

    @Override
    public void realmSet$resource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }
}
