package com.zensavo.languageselector.api.beans;

import io.realm.RealmObject;

/**
 * The appliance that a market proposes by default for one domain.
 */
public class DefaultAppliance extends RealmObject {

    private String domain;
    private String applianceId;

    public DefaultAppliance() {
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }
}
