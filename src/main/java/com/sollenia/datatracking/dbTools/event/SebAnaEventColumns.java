/*
 * Holds the seb_ana_events table name and its column names as constants for the event
 * content-values, cursor and selection classes.
 */
package com.sollenia.datatracking.dbTools.event;

import com.sollenia.datatracking.dbTools.BaseColumns;

public class SebAnaEventColumns extends BaseColumns {

    public static String TABLE_NAME = "seb_ana_events";
    public static String DEFAULT_ORDER = "_id";
    public static String TYPE = "type";
    public static String DATE = "date";
    public static String LIB_VERSION = "lib_version";
    public static String SSID = "ssid";
    public static String IS_ALREADY_SENT = "is_already_sent";

    /**
     * Lists every column of the table, row id first, in the order a query using it returns them.
     */
    public static String[] FULL_PROJECTION = new String[]{
            "_id",
            TYPE,
            DATE,
            LIB_VERSION,
            SSID,
            IS_ALREADY_SENT};

}
