/*
 * Wraps a query cursor over seb_ana_events with typed getters that read the current row by column
 * name. SebAnaEventSelection.query creates it.
 */
package com.sollenia.datatracking.dbTools.event;

import android.database.Cursor;

import com.sollenia.datatracking.dbTools.base.AbstractCursor;

import java.util.Date;

public class SebAnaEventCursor extends AbstractCursor {

    public SebAnaEventCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the date column by name through the inherited getDate, matching putDate, which stored
     * it as epoch milliseconds.
     */
    public Date getDate() {
        return getDate(SebAnaEventColumns.DATE);
    }

    public String getType() {
        return getString(getCachedColumnIndexOrThrow(SebAnaEventColumns.TYPE));
    }

    public String getLibVersion() {
        return getString(getCachedColumnIndexOrThrow(SebAnaEventColumns.LIB_VERSION));
    }

    public String getSsid() {
        return getString(getCachedColumnIndexOrThrow(SebAnaEventColumns.SSID));
    }

    public Boolean getIsAlreadySent() {
        return getBoolean(SebAnaEventColumns.IS_ALREADY_SENT);
    }


}
