/*
 * Wraps a Cursor over seb_ana_params rows and reads event_id, name and value of the current row by
 * column name, so callers need not track column positions.
 */
package com.sollenia.datatracking.dbTools.param;

import android.database.Cursor;

import com.sollenia.datatracking.dbTools.base.AbstractCursor;

public class SebAnaParamCursor extends AbstractCursor {
    public SebAnaParamCursor(Cursor cursor) {
        super(cursor);
    }

    public Long getEventId() {
        return getLong(getCachedColumnIndexOrThrow(SebAnaParamColumns.EVENT_ID));
    }
    public String getName() {
        return getString(getCachedColumnIndexOrThrow(SebAnaParamColumns.NAME));
    }
    public String getValue() {
        return getString(getCachedColumnIndexOrThrow(SebAnaParamColumns.VALUE));
    }
}
