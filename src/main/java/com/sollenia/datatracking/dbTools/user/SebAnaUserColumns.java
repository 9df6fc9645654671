/*
 * Names the seb_ana_users table and its columns as string constants used by this package's
 * content-values, cursor and selection classes.
 */
package com.sollenia.datatracking.dbTools.user;

import com.sollenia.datatracking.dbTools.BaseColumns;

public class SebAnaUserColumns extends BaseColumns {
    public static String TABLE_NAME = "seb_ana_users";
    public static String DEFAULT_ORDER = "_id";

    public static String EVENT_ID = "event_id";
    public static String USER_ID = "user_id";
    public static String ANONYMOUS_ID = "anonymous_id";
    /**
     * ADVERT_ID maps to the column pub_id, so raw SQL must use pub_id.
     */
    public static String ADVERT_ID = "pub_id";
    public static String RCU_ID = "rcu_id";

    /**
     * Passing this to a query fetches "_id" plus all five data columns.
     */
    public static String[] FULL_PROJECTION = new String[] {
            "_id", EVENT_ID, USER_ID, ANONYMOUS_ID, ADVERT_ID, RCU_ID
    };
}
