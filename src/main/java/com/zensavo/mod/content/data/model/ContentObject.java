package com.zensavo.mod.content.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A content of the content server, kept in the module's Realm once loaded.
 */
public class ContentObject extends RealmObject {

    @PrimaryKey
    private String id;
    private String title;
    private String externalLink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The address of the content's document or page.
     */
    public String getExternalLink() {
        return externalLink;
    }
}
