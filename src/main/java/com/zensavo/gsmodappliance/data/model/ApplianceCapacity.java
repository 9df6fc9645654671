/*
 * Stores one capacity as a quantity and a unit, with accessors routed through realmGet$ and
 * realmSet$ like the other models, and orders capacities by quantity alone.
 */
package com.zensavo.gsmodappliance.data.model;

import android.support.annotation.NonNull;

import io.realm.ApplianceCapacityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ApplianceCapacity extends RealmObject implements Comparable<ApplianceCapacity>,
        ApplianceCapacityRealmProxyInterface {

    public static final String QUANTITY = "quantity";

    public static final String UNIT = "unit";

    private float quantity;
    private String unit;

    /**
     * Proxy instances get their Realm object context injected here; plain ones skip it.
     */
    public ApplianceCapacity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public float getQuantity() {
        return realmGet$quantity();
    }

    public ApplianceCapacity setQuantity(float quantity) {
        realmSet$quantity(quantity);
        return this;
    }

    public String getUnit() {
        return realmGet$unit();
    }

    public ApplianceCapacity setUnit(String unit) {
        realmSet$unit(unit);
        return this;
    }

    /**
     * Float.compare gives a total order and ignores unit: 1.5 against 2.0 is negative, 2 kg
     * against 2 L is 0, -0.0 sorts before 0.0 and NaN after every number.
     */
    @Override
    public int compareTo(@NonNull ApplianceCapacity o) {
        return Float.compare(realmGet$quantity(), o.getQuantity());
    }

    public float realmGet$quantity() {
        return this.quantity;
    }

    public void realmSet$quantity(float quantity) {
        this.quantity = quantity;
    }

    public String realmGet$unit() {
        return this.unit;
    }

    public void realmSet$unit(String unit) {
        this.unit = unit;
    }
}
