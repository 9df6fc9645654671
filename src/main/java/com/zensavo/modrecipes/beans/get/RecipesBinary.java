package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Program file of a recipe or a pack for one appliance group, downloaded from its link.
 */
public class RecipesBinary extends RealmObject {
    private RecipesApplianceGroup applianceGroup;
    private String link;
    private String checksum;
    private String version;
    private byte[] data;

    public RecipesApplianceGroup getApplianceGroup() {
        return applianceGroup;
    }

    public String getLink() {
        return link;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getVersion() {
        return version;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
