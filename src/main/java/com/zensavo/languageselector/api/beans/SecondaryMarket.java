package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;

/**
 * A market served with the settings of another one, its reference market.
 */
public class SecondaryMarket extends RealmObject {

    private String name;
    private String referenceMarket;

    public SecondaryMarket() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferenceMarket() {
        return referenceMarket;
    }

    public void setReferenceMarket(String referenceMarket) {
        this.referenceMarket = referenceMarket;
    }
}
