/*
 * Collects column values for seb_ana_contexts rows through chained put calls and writes them with
 * update. Each put method sets one column in the inherited mContentValues and returns this, so
 * several puts can be chained in one expression. Nothing reaches the database until update runs
 * against the table named by table(), limited to the rows that a SebAnaContextSelection picks.
 */
package com.sollenia.datatracking.dbTools.context;

import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractContentValues;

public class SebAnaContextContentValues extends AbstractContentValues {

    /**
     * Names the table that update writes to.
     */
    @Override
    public String table() {
        return SebAnaContextColumns.TABLE_NAME;
    }

    /**
     * Applies the collected values to every row matching the selection's WHERE clause and
     * arguments, and returns how many rows changed. A null selection passes null for both, and
     * SQLiteDatabase.update then changes every row of the table.
     */
    public int update(SQLiteDatabase db, SebAnaContextSelection where) {
        return db.update(table(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }



    /**
     * Stores the event id as a boxed Long under event_id. The Null variant below writes NULL into
     * the column explicitly, whereas leaving the column out leaves its current value untouched by
     * update.
     */
    public SebAnaContextContentValues putEventId(Long value) {
        mContentValues.put(SebAnaContextColumns.EVENT_ID, value);
        return this;
    }

    public SebAnaContextContentValues putEventIdNull() {
        mContentValues.putNull(SebAnaContextColumns.EVENT_ID);
        return this;
    }public SebAnaContextContentValues putApplicationName(String value) {
        mContentValues.put(SebAnaContextColumns.APPLICATION_NAME, value);
        return this;
    }

    public SebAnaContextContentValues putApplicationNameNull() {
        mContentValues.putNull(SebAnaContextColumns.APPLICATION_NAME);
        return this;
    }public SebAnaContextContentValues putApplicationVersion(String value) {
        mContentValues.put(SebAnaContextColumns.APPLICATION_VERSION, value);
        return this;
    }

    public SebAnaContextContentValues putApplicationVersionNull() {
        mContentValues.putNull(SebAnaContextColumns.APPLICATION_VERSION);
        return this;
    }public SebAnaContextContentValues putLocale(String value) {
        mContentValues.put(SebAnaContextColumns.LOCALE, value);
        return this;
    }

    public SebAnaContextContentValues putLocaleNull() {
        mContentValues.putNull(SebAnaContextColumns.LOCALE);
        return this;
    }public SebAnaContextContentValues putApplicationLangMarket(String value) {
        mContentValues.put(SebAnaContextColumns.APPLICATION_LANG_MARKET, value);
        return this;
    }

    public SebAnaContextContentValues putApplicationLangMarketNull() {
        mContentValues.putNull(SebAnaContextColumns.APPLICATION_LANG_MARKET);
        return this;
    }public SebAnaContextContentValues putModel(String value) {
        mContentValues.put(SebAnaContextColumns.MODEL, value);
        return this;
    }

    public SebAnaContextContentValues putModelNull() {
        mContentValues.putNull(SebAnaContextColumns.MODEL);
        return this;
    }public SebAnaContextContentValues putOsVersion(String value) {
        mContentValues.put(SebAnaContextColumns.OS_VERSION, value);
        return this;
    }

    public SebAnaContextContentValues putOsVersionNull() {
        mContentValues.putNull(SebAnaContextColumns.OS_VERSION);
        return this;
    }public SebAnaContextContentValues putPlatform(String value) {
        mContentValues.put(SebAnaContextColumns.PLATFORM, value);
        return this;
    }

    public SebAnaContextContentValues putPlatformNull() {
        mContentValues.putNull(SebAnaContextColumns.PLATFORM);
        return this;
    }public SebAnaContextContentValues putDeviceType(String value) {
        mContentValues.put(SebAnaContextColumns.DEVICE_TYPE, value);
        return this;
    }

    public SebAnaContextContentValues putDeviceTypeNull() {
        mContentValues.putNull(SebAnaContextColumns.DEVICE_TYPE);
        return this;
    }
}
