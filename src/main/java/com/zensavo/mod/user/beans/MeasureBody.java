package com.zensavo.mod.user.beans;

import java.util.List;

/**
 * Body of a measures' creation: the measures to keep.
 */
public class MeasureBody {

    private final List<Measure> measures;

    public MeasureBody(List<Measure> measures) {
        this.measures = measures;
    }
}
