/*
 * Realm row of one market of the settings, keyed by its name. It holds its languages, its default
 * and authorised appliances, its default language, logo, feedback address, two flags and a
 * timestamp. SettingJson holds the markets in a list and SettingApiConfiguration links to the
 * selected one.
 */
package com.zensavo.languageselector.api.beans;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A market ("GS_" and its country code) with its languages, default and authorised appliances.
 * referredMarket names the market that a secondary market was copied from.
 */
public class Market extends RealmObject {

    @PrimaryKey
    private String name;
    /**
     * AvailableLang is keyed by its name, so Realm keeps one row per language and markets that
     * list the same language share it; on a market not yet stored, the list is null until set.
     */
    private RealmList<AvailableLang> availableLang;
    /**
     * DefaultAppliance and AuthorizedAppliance have no key, so each entry is a row of its own,
     * even when two markets name the same appliance.
     */
    private RealmList<DefaultAppliance> defaultAppliance;
    private RealmList<AuthorizedAppliance> authorizedAppliance;
    /**
     * A plain string, not a link to an AvailableLang, so nothing in the store ties it to an entry
     * of availableLang.
     */
    private String defaultLang;
    private String referredMarket;
    private String brandLogo;
    private String feedbackEmail;
    /**
     * Java starts both flags at false, so a market whose data leaves them unset keeps remote
     * control enabled and unique codes disabled.
     */
    private boolean remoteControlDisabled;
    private boolean uniqueCodeEnabled;
    private long dbTimestamp;

    /**
     * Realm needs this public constructor with no arguments to build the rows it reads.
     */
    public Market() {
    }

    public String getName() {
        return name;
    }

    /**
     * On a stored market, this and every other setter must run inside a Realm write transaction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public RealmList<AvailableLang> getAvailableLang() {
        return availableLang;
    }

    public void setAvailableLang(RealmList<AvailableLang> availableLang) {
        this.availableLang = availableLang;
    }

    public RealmList<DefaultAppliance> getDefaultAppliance() {
        return defaultAppliance;
    }

    public void setDefaultAppliance(RealmList<DefaultAppliance> defaultAppliance) {
        this.defaultAppliance = defaultAppliance;
    }

    public RealmList<AuthorizedAppliance> getAuthorizedAppliance() {
        return authorizedAppliance;
    }

    public void setAuthorizedAppliance(RealmList<AuthorizedAppliance> authorizedAppliance) {
        this.authorizedAppliance = authorizedAppliance;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public String getReferredMarket() {
        return referredMarket;
    }

    public void setReferredMarket(String referredMarket) {
        this.referredMarket = referredMarket;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public boolean getRemoteControlDisabled() {
        return remoteControlDisabled;
    }

    public void setRemoteControlDisabled(boolean remoteControlDisabled) {
        this.remoteControlDisabled = remoteControlDisabled;
    }

    public boolean getUniqueCodeEnabled() {
        return uniqueCodeEnabled;
    }

    public void setUniqueCodeEnabled(boolean uniqueCodeEnabled) {
        this.uniqueCodeEnabled = uniqueCodeEnabled;
    }

    public long getDbTimestamp() {
        return dbTimestamp;
    }

    public void setDbTimestamp(long dbTimestamp) {
        this.dbTimestamp = dbTimestamp;
    }
}
