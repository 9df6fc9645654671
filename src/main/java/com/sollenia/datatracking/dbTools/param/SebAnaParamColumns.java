/*
 * Names the seb_ana_params table and its columns as string constants, which this package's
 * content-values, cursor and selection classes use to build their SQL.
 */
package com.sollenia.datatracking.dbTools.param;

import com.sollenia.datatracking.dbTools.BaseColumns;

public class SebAnaParamColumns extends BaseColumns {
    public static String TABLE_NAME = "seb_ana_params";
    public static String DEFAULT_ORDER = "_id";

    public static String EVENT_ID = "event_id";
    public static String NAME = "name";
    public static String VALUE = "value";

    /**
     * Passing this to a query fetches "_id" and the three data columns, in this order.
     */
    public static String[] FULL_PROJECTION = new String[] {
            "_id", EVENT_ID, NAME, VALUE
    };
}
