package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding the capacity of a {@link Product}, e.g. 6 L.
 */
public class Capacity extends RealmObject {

    /**
     * Float since schema version 3.
     */
    private Float quantity;
    private String unit;

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
