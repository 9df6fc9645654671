/*
 * A plain holder that the app fills through its setters and the recipes module reads, matching an
 * appliance to recipes by its domain through RecipesApi.getSelectedApplianceForDomain. The id and
 * selectedCapacity fields have setters but no getters in this class.
 */
package com.zensavo.modrecipes.beans;

/**
 * An appliance the user selected, as the recipes module knows it.
 */
public class RecipesAppliance {
    private String id;
    private String groupId;
    /**
     * Compared ignoring case when an appliance is looked up by domain; an appliance left with a
     * null domain never matches.
     */
    private String domain;
    private String name;
    private String imageUrl;
    private boolean connectable;
    /**
     * Built with the chained setters of RecipesApplianceCapacity.
     */
    private RecipesApplianceCapacity selectedCapacity;

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setSelectedCapacity(RecipesApplianceCapacity selectedCapacity) {
        this.selectedCapacity = selectedCapacity;
    }
}
