package com.zensavo.mod.user.beans;

import java.util.List;

/**
 * Answer of a measures' synchronisation: the measures taken since the timestamp asked.
 */
public class MeasureResponseBody {

    private List<Measure> measures;

    public List<Measure> getMeasures() {
        return measures;
    }
}
