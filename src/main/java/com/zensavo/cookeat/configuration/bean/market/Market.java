/*
 * Describes one market's configuration as parsed by Gson: languages, brand, appliances allowed for
 * coaching, nested feature settings and default appliances. getDefaultAppliances turns the stored
 * key-to-appliance-id strings into selection objects on each call, so the setter and getter use
 * different forms. The name field has no Expose or SerializedName annotation, so when Gson is set
 * to use only exposed fields it must be set through setName.
 */
package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Market {
    /**
     * Name of the market
     */
    private String name;
    /**
     * List of the default user's appliances
     */
    @Expose
    @SerializedName("defaultAppliances")
    private Map<String, String> defaultAppliances = new HashMap<>();
    /**
     * Stays null, not empty, when the JSON has no coachingAuthorizedAppliances key, so callers
     * must check for null before iterating.
     */
    @Expose
    @SerializedName("coachingAuthorizedAppliances")
    private List<String> coachingAuthorizedAppliances = null;

    /**
     * List of availableLang
     */
    @Expose
    @SerializedName("availableLang")
    private List<String> availableLang = null;
    /**
     * Default language for the market
     */
    @Expose
    @SerializedName("defaultLang")
    private String defaultLang;
    /**
     * Associated brand
     */
    @Expose
    @SerializedName("brand")
    private String brand;
    /**
     * Features categories
     */
    @Expose
    @SerializedName("features")
    private Features features;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new map on each call: each stored key is kept and its value, an appliance id,
     * becomes an Appliance with only that id set, wrapped in a selection. For example, an entry
     * mapping a key to id X yields that key mapped to a selection around an Appliance whose id is
     * X. Changes to the returned map never reach the stored field.
     */
    public Map<String, ApplianceUserApplianceSelection> getDefaultAppliances() {
        Map<String, ApplianceUserApplianceSelection> map = new HashMap<>();
        for (Map.Entry<String, String> appliance : defaultAppliances.entrySet()) {
            Appliance selectedAppliance = new Appliance().setId(appliance.getValue());
            ApplianceUserApplianceSelection userApplianceSelection = new ApplianceUserApplianceSelection(selectedAppliance);
            map.put(appliance.getKey(), userApplianceSelection);
        }
        return map;
    }

    /**
     * Takes the raw key-to-id strings that getDefaultAppliances reads; passing null makes the next
     * getDefaultAppliances call throw a NullPointerException when it iterates.
     */
    public void setDefaultAppliances(Map<String, String> defaultAppliances) {
        this.defaultAppliances = defaultAppliances;
    }

    public List<String> getCoachingAuthorizedAppliances() {
        return coachingAuthorizedAppliances;
    }

    public void setCoachingAuthorizedAppliances(List<String> coachingAuthorizedAppliances) {
        this.coachingAuthorizedAppliances = coachingAuthorizedAppliances;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public List<String> getAvailableLang() {
        return availableLang;
    }

    public void setAvailableLang(List<String> availableLang) {
        this.availableLang = availableLang;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }
}
