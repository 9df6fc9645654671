package com.sollenia.datatracking.dbTools.event;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractSelection;

import java.util.Date;

/**
 * Builds the WHERE clause for the event table; filters chain by returning this and take effect
 * when query runs.
 */
public class SebAnaEventSelection extends AbstractSelection<SebAnaEventSelection> {

    @Override
    public String table() {
        return SebAnaEventColumns.TABLE_NAME;
    }

    /**
     * Query the given database with the selection criteria provided here.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @param sortOrder  How to order the rows.
     * @return A {@code SebAnaEventCursor} object, which is positioned before the first entry.
     */
    public SebAnaEventCursor query(SQLiteDatabase db, String[] projection, String sortOrder, Integer limit) {
        // A null limit omits LIMIT; limit 50 is passed as "50". A null sortOrder leaves row order
        // unspecified.
        Cursor cursor = db.query(table(), projection, sel(), args(), null, null, sortOrder, limit == null ? null : String.valueOf(limit));
        // A null cursor from db.query comes back as null rather than a wrapper; callers must check
        // it and close any cursor they get.
        if (cursor == null) {
            return null;
        }
        return new SebAnaEventCursor(cursor);
    }


    /**
     * Query the given database with the selection criteria provided here.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @param sortOrder  How to order the rows.
     * @return A {@code SebAnaEventCursor} object, which is positioned before the first entry.
     */
    public SebAnaEventCursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
        return query(db, projection, sortOrder, null);
    }

    /**
     * Query the given database with the set selection criteria.
     *
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @return A {@code SebAnaEventCursor} object, which is positioned before the first entry.
     */
    public SebAnaEventCursor query(SQLiteDatabase db, String[] projection) {
        return query(db, projection, null, null);
    }

    /**
     * Query the given database with the selection criteria provided here.
     *
     * @return A {@code SebAnaEventCursor} object, which is positioned before the first entry.
     */
    public SebAnaEventCursor query(SQLiteDatabase db) {
        return query(db, null, null, null);
    }


    /**
     * The primitive ids are boxed with toObjectArray, since a long array can't stand in for an
     * object array.
     */
    public SebAnaEventSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }


    public SebAnaEventSelection date(Date... value) {
        addEquals(SebAnaEventColumns.DATE, value);
        return this;
    }

    public SebAnaEventSelection dateNot(Date... value) {
        addNotEquals(SebAnaEventColumns.DATE, value);
        return this;
    }


    public SebAnaEventSelection libVersion(String... value) {
        addEquals(SebAnaEventColumns.LIB_VERSION, value);
        return this;
    }

    public SebAnaEventSelection libVersionNot(String... value) {
        addNotEquals(SebAnaEventColumns.LIB_VERSION, value);
        return this;
    }


    public SebAnaEventSelection ssid(String... value) {
        addEquals(SebAnaEventColumns.SSID, value);
        return this;
    }

    public SebAnaEventSelection ssidNot(String... value) {
        addNotEquals(SebAnaEventColumns.SSID, value);
        return this;
    }


    public SebAnaEventSelection isAlreadySent(Boolean... value) {
        addEquals(SebAnaEventColumns.IS_ALREADY_SENT, value);
        return this;
    }

    public SebAnaEventSelection isAlreadySentNot(Boolean... value) {
        addNotEquals(SebAnaEventColumns.IS_ALREADY_SENT, value);
        return this;
    }

}
