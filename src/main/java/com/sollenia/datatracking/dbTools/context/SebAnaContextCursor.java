/*
 * Wraps a query cursor over seb_ana_contexts and reads the current row's columns by name through
 * typed getters. Instances are created by SebAnaContextSelection.query.
 */
package com.sollenia.datatracking.dbTools.context;

import android.database.Cursor;

import com.sollenia.datatracking.dbTools.base.AbstractCursor;

public class SebAnaContextCursor extends AbstractCursor {

    public SebAnaContextCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads event_id by column name through the inherited getLongOrNull and returns a boxed Long
     * rather than a primitive.
     */
    public Long getEventId() {
        return getLongOrNull(SebAnaContextColumns.EVENT_ID);
    }
    /**
     * Each string getter first finds the column's index with getCachedColumnIndexOrThrow and then
     * reads that index from the row the cursor points at. The cursor must therefore be moved onto
     * a row first, and the column must be in the query's projection.
     */
    public String getApplicationName() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.APPLICATION_NAME));
    }
    public String getApplicationVersion() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.APPLICATION_VERSION));
    }
    public String getLocale() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.LOCALE));
    }
    public String getApplicationLangMarket() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.APPLICATION_LANG_MARKET));
    }
    public String getModel() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.MODEL));
    }
    public String getOsVersion() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.OS_VERSION));
    }
    public String getPlatform() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.PLATFORM));
    }
    public String getDeviceType() {
        return getString(getCachedColumnIndexOrThrow(SebAnaContextColumns.DEVICE_TYPE));
    }
}
