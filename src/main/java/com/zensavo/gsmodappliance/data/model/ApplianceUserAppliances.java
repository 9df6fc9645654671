/*
 * Realm object holding the user's appliance selections. The appliancesSelection field is added and
 * filled from the old appliances list during the migration to version 3.
 */
package com.zensavo.gsmodappliance.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ApplianceUserAppliances extends RealmObject {

    private RealmList<ApplianceUserApplianceSelection> appliancesSelection;

    public RealmList<ApplianceUserApplianceSelection> getAppliancesSelection() {
        return appliancesSelection;
    }

    public void setAppliancesSelection(final RealmList<ApplianceUserApplianceSelection> appliancesSelection) {
        this.appliancesSelection = appliancesSelection;
    }
}
