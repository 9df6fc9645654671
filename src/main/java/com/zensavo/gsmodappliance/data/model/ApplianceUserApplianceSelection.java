/*
 * Realm object linking one appliance to the capacity chosen for it. The migration to version 3
 * creates these with only the appliance set, leaving the capacity null.
 */
package com.zensavo.gsmodappliance.data.model;

import io.realm.RealmObject;

public class ApplianceUserApplianceSelection extends RealmObject {

    private Appliance appliance;

    private ApplianceCapacity selectedCapacity;

    /**
     * Realm needs a no-argument constructor to instantiate managed objects.
     */
    public ApplianceUserApplianceSelection() {
    }

    /**
     * Leaves selectedCapacity null, the same state the migration produces for converted records.
     */
    public ApplianceUserApplianceSelection(final Appliance appliance) {
        setAppliance(appliance);
    }

    public ApplianceUserApplianceSelection(final Appliance appliance, final ApplianceCapacity selectedCapacity) {
        setAppliance(appliance);
        setSelectedCapacity(selectedCapacity);
    }

    public Appliance getAppliance() {
        return appliance;
    }

    public void setAppliance(Appliance appliance) {
        this.appliance = appliance;
    }

    public ApplianceCapacity getSelectedCapacity() {
        return selectedCapacity;
    }

    public void setSelectedCapacity(final ApplianceCapacity selectedCapacity) {
        this.selectedCapacity = selectedCapacity;
    }
}
