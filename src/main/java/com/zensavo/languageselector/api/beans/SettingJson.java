package com.zensavo.languageselector.api.beans;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The settings file, stored once with id 0: the markets, the secondary markets and the market used
 * when the device's country has none.
 */
public class SettingJson extends RealmObject {

    @PrimaryKey
    private int id;
    private RealmList<Market> markets;
    private RealmList<SecondaryMarket> secondaryMarkets;
    private String fallbackMarket;

    public SettingJson() {
    }

    public RealmList<Market> getMarkets() {
        return markets;
    }

    public void setMarkets(RealmList<Market> markets) {
        this.markets = markets;
    }

    public RealmList<SecondaryMarket> getSecondaryMarkets() {
        return secondaryMarkets;
    }

    public void setSecondaryMarkets(RealmList<SecondaryMarket> secondaryMarkets) {
        this.secondaryMarkets = secondaryMarkets;
    }

    public String getFallbackMarket() {
        return fallbackMarket;
    }

    public void setFallbackMarket(String fallbackMarket) {
        this.fallbackMarket = fallbackMarket;
    }
}
