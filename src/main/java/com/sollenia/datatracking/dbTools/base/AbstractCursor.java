package com.sollenia.datatracking.dbTools.base;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.sollenia.datatracking.dbTools.BaseColumns;

import java.util.Date;
import java.util.HashMap;

/**
 * Helper base class for the generated cursors: typed reads by column name, with each column index
 * looked up once.
 */
public abstract class AbstractCursor extends CursorWrapper {

    private final HashMap<String, Integer> mColumnIndexes = new HashMap<>();

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    /** The index of the column, which must be in the projection. */
    public int getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }

    public Long getLongOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }

    /** Dates are stored as epoch milliseconds. */
    public Date getDate(String colName) {
        Long time = getLongOrNull(colName);
        return time == null ? null : new Date(time);
    }

    /** Booleans are stored as 1 or 0. */
    public Boolean getBoolean(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getInt(index) != 0;
    }

    public Long getId() {
        return getLongOrNull(BaseColumns._ID);
    }
}
