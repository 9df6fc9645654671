/*
 * Wraps a Cursor over seb_ana_users rows and reads the current row's event_id and four id columns
 * by name, looking up each index through the inherited getCachedColumnIndexOrThrow.
 */
package com.sollenia.datatracking.dbTools.user;

import android.database.Cursor;

import com.sollenia.datatracking.dbTools.base.AbstractCursor;

public class SebAnaUserCursor extends AbstractCursor {
    public SebAnaUserCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * event_id is read as a number; the other getters below read text.
     */
    public Long getEventId() {
        return getLong(getCachedColumnIndexOrThrow(SebAnaUserColumns.EVENT_ID));
    }
    public String getUserId() {
        return getString(getCachedColumnIndexOrThrow(SebAnaUserColumns.USER_ID));
    }
    public String getAnonymousId() {
        return getString(getCachedColumnIndexOrThrow(SebAnaUserColumns.ANONYMOUS_ID));
    }
    /**
     * Reads the pub_id column, which is what ADVERT_ID names.
     */
    public String getAdvertId() {
        return getString(getCachedColumnIndexOrThrow(SebAnaUserColumns.ADVERT_ID));
    }
    public String getRcuId() {
        return getString(getCachedColumnIndexOrThrow(SebAnaUserColumns.RCU_ID));
    }
}
