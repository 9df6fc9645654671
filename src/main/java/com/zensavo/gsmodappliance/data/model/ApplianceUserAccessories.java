/*
 * Realm object holding the user's accessory choices as a list of selections, each linking an
 * appliance to the capacity chosen for it.
 */
package com.zensavo.gsmodappliance.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ApplianceUserAccessories extends RealmObject {

    private RealmList<ApplianceUserApplianceSelection> accessories;

    public RealmList<ApplianceUserApplianceSelection> getAccessories() {
        return accessories;
    }

    /**
     * Replaces the list reference as a whole rather than merging into the existing list.
     */
    public void setAccessories(final RealmList<ApplianceUserApplianceSelection> accessoriesSelections) {
        accessories = accessoriesSelections;
    }
}
