package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A language of a market, by its ISO 639-1 code (in the settings JSON, a plain string of the
 * market's availableLang array).
 */
public class AvailableLang extends RealmObject {

    @PrimaryKey
    private String name;

    public AvailableLang() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
