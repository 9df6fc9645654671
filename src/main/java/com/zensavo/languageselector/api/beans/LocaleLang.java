package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The language and market of the device's own settings, kept beside the user's selection.
 */
public class LocaleLang extends RealmObject {

    @PrimaryKey
    private String lang;
    private String market;

    public LocaleLang() {
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
