package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;

/**
 * An appliance authorised in a market (in the settings JSON, a plain string of the market's
 * authorizedAppliance array).
 */
public class AuthorizedAppliance extends RealmObject {

    private String value;

    public AuthorizedAppliance() {
    }

    public void setValue(String value) {
        this.value = value;
    }
}
