package com.zensavo.mod.user.beans;

import com.zensavo.mod.user.data.model.CoupleID;

/**
 * One measure taken for a user: its type (e.g. a weight), value and unit, and when it was taken
 * (milliseconds since the epoch). The server gives its identifier.
 */
public class Measure {

    private CoupleID identifier;
    private long measureTime;
    private String type;
    private double value;
    private String unit;

    public Measure(long measureTime, String type, double value, String unit) {
        this.measureTime = measureTime;
        this.type = type;
        this.value = value;
        this.unit = unit;
    }

    public CoupleID getIdentifier() {
        return identifier;
    }
}
