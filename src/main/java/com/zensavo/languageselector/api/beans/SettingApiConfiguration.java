/*
 * Realm row of the user's current choice, whose object fields are links, so on a stored
 * configuration they return the stored Market, AvailableLang and LocaleLang rows themselves.
 */
package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's selection, stored once with id 0: market, language, the device's locale language and
 * the timestamp of the selected market's data.
 */
public class SettingApiConfiguration extends RealmObject {

    /**
     * There is no setter for id, so it keeps Java's default of 0, the single row the class keeps.
     */
    @PrimaryKey
    private int id;
    /**
     * Reading this on a stored configuration gives the Market row itself, so later writes to that
     * market show through here.
     */
    private Market selectedMarket;
    private AvailableLang selectedLang;
    private LocaleLang localeLang;
    private long lastTimestamp;

    public SettingApiConfiguration() {
    }

    public Market getSelectedMarket() {
        return selectedMarket;
    }

    public void setSelectedMarket(Market selectedMarket) {
        this.selectedMarket = selectedMarket;
    }

    public AvailableLang getSelectedLang() {
        return selectedLang;
    }

    public void setSelectedLang(AvailableLang selectedLang) {
        this.selectedLang = selectedLang;
    }

    public LocaleLang getLocaleLang() {
        return localeLang;
    }

    public void setLocaleLang(LocaleLang localeLang) {
        this.localeLang = localeLang;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
