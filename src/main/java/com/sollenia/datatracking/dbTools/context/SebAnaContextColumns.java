/*
 * Holds the seb_ana_contexts table name and its column names as string constants. The context
 * content-values, cursor and selection classes all read these, so a rename here changes the SQL
 * each of them builds.
 */
package com.sollenia.datatracking.dbTools.context;

import com.sollenia.datatracking.dbTools.BaseColumns;

public class SebAnaContextColumns extends BaseColumns {

    public static String TABLE_NAME = "seb_ana_contexts";
    public static String DEFAULT_ORDER = "_id";
    public static String EVENT_ID = "event_id";
    public static String APPLICATION_NAME = "application_name";
    public static String APPLICATION_VERSION = "application_version";
    public static String LOCALE = "locale";
    public static String APPLICATION_LANG_MARKET = "application_lang_market";
    public static String MODEL = "model";
    public static String OS_VERSION = "os_version";
    public static String PLATFORM = "platform";
    public static String DEVICE_TYPE = "device_type";

    /**
     * Lists every column of the table, with the row id first; passing it as a query projection
     * returns the columns in this order.
     */
    public static String[] FULL_PROJECTION = new String[]{
            "_id",
            EVENT_ID,
            APPLICATION_NAME,
            APPLICATION_VERSION,
            LOCALE,
            APPLICATION_LANG_MARKET,
            MODEL,
            OS_VERSION,
            PLATFORM,
            DEVICE_TYPE
    };

}
