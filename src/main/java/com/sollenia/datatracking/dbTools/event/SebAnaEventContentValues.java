/*
 * Collects column values for seb_ana_events rows through chained put calls and writes them with
 * update, which applies them to the rows a SebAnaEventSelection picks. Dates are turned into
 * numbers before they are stored.
 */
package com.sollenia.datatracking.dbTools.event;

import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractContentValues;

import java.util.Date;

public class SebAnaEventContentValues extends AbstractContentValues {

    @Override
    public String table() {
        return SebAnaEventColumns.TABLE_NAME;
    }

    /**
     * Returns the number of rows changed. A null selection sends no WHERE clause, so every event
     * row gets the values.
     */
    public int update(SQLiteDatabase db, SebAnaEventSelection where) {
        return db.update(table(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    public SebAnaEventContentValues putType(String value) {
        mContentValues.put(SebAnaEventColumns.TYPE, value);
        return this;
    }

    /**
     * Stores the date as milliseconds since the epoch via getTime; for example, new Date(1500) is
     * stored as 1500, and a null Date stores null.
     */
    public SebAnaEventContentValues putDate(Date value) {
        mContentValues.put(SebAnaEventColumns.DATE, value == null ? null : value.getTime());
        return this;
    }

    public SebAnaEventContentValues putDateNull() {
        mContentValues.putNull(SebAnaEventColumns.DATE);
        return this;
    }

    public SebAnaEventContentValues putLibVersion(String value) {
        mContentValues.put(SebAnaEventColumns.LIB_VERSION, value);
        return this;
    }

    public SebAnaEventContentValues putLibVersionNull() {
        mContentValues.putNull(SebAnaEventColumns.LIB_VERSION);
        return this;
    }

    public SebAnaEventContentValues putSsid(String value) {
        mContentValues.put(SebAnaEventColumns.SSID, value);
        return this;
    }

    public SebAnaEventContentValues putSsidNull() {
        mContentValues.putNull(SebAnaEventColumns.SSID);
        return this;
    }

    /**
     * Stores the sent flag as a Boolean, and the cursor reads it back with getBoolean rather than
     * a string getter.
     */
    public SebAnaEventContentValues putIsAlreadySent(Boolean value) {
        mContentValues.put(SebAnaEventColumns.IS_ALREADY_SENT, value);
        return this;
    }

    public SebAnaEventContentValues putIsAlreadySentNull() {
        mContentValues.putNull(SebAnaEventColumns.IS_ALREADY_SENT);
        return this;
    }
}
