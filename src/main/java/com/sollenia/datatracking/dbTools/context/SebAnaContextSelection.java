package com.sollenia.datatracking.dbTools.context;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractSelection;

/**
 * Builds the WHERE clause and its arguments for the context table; each filter adds a condition
 * and returns this, so filters can be chained before query runs.
 */
public class SebAnaContextSelection extends AbstractSelection<SebAnaContextSelection> {

    @Override
    public String table() {
        return SebAnaContextColumns.TABLE_NAME;
    }

    /**
     * Query the given database with the selection criteria provided here.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @param sortOrder  How to order the rows.
     * @return A {@code SebAnaContextCursor} object, which is positioned before the first entry.
     */
    public SebAnaContextCursor query(SQLiteDatabase db, String[] projection, String sortOrder, Integer limit) {
        // A null limit leaves the LIMIT clause out; limit 20 is passed as the string "20". A null
        // sortOrder leaves row order unspecified.
        Cursor cursor = db.query(table(), projection, sel(), args(), null, null, sortOrder, limit == null ? null : String.valueOf(limit));
        // If db.query yields null, null is returned instead of a wrapper, so callers should check
        // before reading.
        if (cursor == null) {
            return null;
        }
        // The caller owns the returned cursor and has to close it.
        return new SebAnaContextCursor(cursor);
    }


    /**
     * Query the given database with the selection criteria provided here.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @param sortOrder  How to order the rows.
     * @return A {@code SebAnaContextCursor} object, which is positioned before the first entry.
     */
    public SebAnaContextCursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
        // The shorter overloads fill the missing arguments with null and delegate here, so they
        // run without a limit and in unspecified order.
        return query(db, projection, sortOrder, null);
    }

    /**
     * Query the given database with the set selection criteria.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @return A {@code SebAnaContextCursor} object, which is positioned before the first entry.
     */
    public SebAnaContextCursor query(SQLiteDatabase db, String[] projection) {
        return query(db, projection, null, null);
    }

    /**
     * Query the given database with the selection criteria provided here.
     *
     * @return A {@code SebAnaContextCursor} object, which is positioned before the first entry.
     */
    public SebAnaContextCursor query(SQLiteDatabase db) {
        return query(db, null, null, null);
    }


    /**
     * The primitive ids are boxed with toObjectArray, because a long array can't be passed where
     * the other filters pass object arrays.
     */
    public SebAnaContextSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }


    /**
     * Event ids filter only by equality and inequality; the text columns below also offer Like
     * variants.
     */
    public SebAnaContextSelection eventId(long... value) {
        addEquals(SebAnaContextColumns.EVENT_ID, toObjectArray(value));
        return this;
    }

    public SebAnaContextSelection eventIdNot(long... value) {
        addNotEquals(SebAnaContextColumns.EVENT_ID, toObjectArray(value));
        return this;
    }


    public SebAnaContextSelection applicationName(String... value) {
        addEquals(SebAnaContextColumns.APPLICATION_NAME, value);
        return this;
    }

    public SebAnaContextSelection applicationNameNot(String... value) {
        addNotEquals(SebAnaContextColumns.APPLICATION_NAME, value);
        return this;
    }

    public SebAnaContextSelection applicationNameLike(String... value) {
        addLike(SebAnaContextColumns.APPLICATION_NAME, value);
        return this;
    }

    public SebAnaContextSelection applicationVersion(String... value) {
        addEquals(SebAnaContextColumns.APPLICATION_VERSION, value);
        return this;
    }

    public SebAnaContextSelection applicationVersionNot(String... value) {
        addNotEquals(SebAnaContextColumns.APPLICATION_VERSION, value);
        return this;
    }

    public SebAnaContextSelection applicationVersionLike(String... value) {
        addLike(SebAnaContextColumns.APPLICATION_VERSION, value);
        return this;
    }

    public SebAnaContextSelection locale(String... value) {
        addEquals(SebAnaContextColumns.LOCALE, value);
        return this;
    }

    public SebAnaContextSelection localeNot(String... value) {
        addNotEquals(SebAnaContextColumns.LOCALE, value);
        return this;
    }

    public SebAnaContextSelection localeLike(String... value) {
        addLike(SebAnaContextColumns.LOCALE, value);
        return this;
    }

    public SebAnaContextSelection applicationLangMarket(String... value) {
        addEquals(SebAnaContextColumns.APPLICATION_LANG_MARKET, value);
        return this;
    }

    public SebAnaContextSelection applicationLangMarketNot(String... value) {
        addNotEquals(SebAnaContextColumns.APPLICATION_LANG_MARKET, value);
        return this;
    }

    public SebAnaContextSelection applicationLangMarketLike(String... value) {
        addLike(SebAnaContextColumns.APPLICATION_LANG_MARKET, value);
        return this;
    }

    public SebAnaContextSelection model(String... value) {
        addEquals(SebAnaContextColumns.MODEL, value);
        return this;
    }

    public SebAnaContextSelection modelNot(String... value) {
        addNotEquals(SebAnaContextColumns.MODEL, value);
        return this;
    }

    public SebAnaContextSelection modelLike(String... value) {
        addLike(SebAnaContextColumns.MODEL, value);
        return this;
    }

    public SebAnaContextSelection osVersion(String... value) {
        addEquals(SebAnaContextColumns.OS_VERSION, value);
        return this;
    }

    public SebAnaContextSelection osVersionNot(String... value) {
        addNotEquals(SebAnaContextColumns.OS_VERSION, value);
        return this;
    }

    public SebAnaContextSelection osVersionLike(String... value) {
        addLike(SebAnaContextColumns.OS_VERSION, value);
        return this;
    }

    public SebAnaContextSelection platform(String... value) {
        addEquals(SebAnaContextColumns.PLATFORM, value);
        return this;
    }

    public SebAnaContextSelection platformNot(String... value) {
        addNotEquals(SebAnaContextColumns.PLATFORM, value);
        return this;
    }

    public SebAnaContextSelection platformLike(String... value) {
        addLike(SebAnaContextColumns.PLATFORM, value);
        return this;
    }

    public SebAnaContextSelection deviceType(String... value) {
        addEquals(SebAnaContextColumns.DEVICE_TYPE, value);
        return this;
    }

    public SebAnaContextSelection deviceTypeNot(String... value) {
        addNotEquals(SebAnaContextColumns.DEVICE_TYPE, value);
        return this;
    }

    public SebAnaContextSelection deviceTypeLike(String... value) {
        addLike(SebAnaContextColumns.DEVICE_TYPE, value);
        return this;
    }
}
