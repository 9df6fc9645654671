/*
 * Builds a filter on seb_ana_params by chaining methods that pass a column and its values to the
 * inherited addEquals or addNotEquals. query then sends the accumulated sel() text and args()
 * values to SQLiteDatabase.query and wraps the result in a SebAnaParamCursor. Filters must be
 * added before query is called, since query reads them only at that point.
 */
package com.sollenia.datatracking.dbTools.param;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractSelection;

public class SebAnaParamSelection extends AbstractSelection<SebAnaParamSelection> {
    @Override
    public String table() {
        return SebAnaParamColumns.TABLE_NAME;
    }

    public SebAnaParamCursor query(SQLiteDatabase db, String[] projection, String order, Integer limit) {
        // The limit is sent to SQLite as text, so 10 becomes "10". A null projection fetches every
        // column, and a null order leaves row order to SQLite.
        Cursor c = db.query(table(), projection, sel(), args(), null, null, order, limit == null ? null : String.valueOf(limit));
        // A null cursor is passed back as null rather than wrapped.
        if (c == null) {
            return null;
        } else {
            return new SebAnaParamCursor(c);
        }
    }

    /**
     * Each shorter overload fills the missing trailing argument with null and delegates down,
     * ending at the four-argument query.
     */
    public SebAnaParamCursor query(SQLiteDatabase db, String[] projection, String order) {
        return query(db, projection, order, null);
    }

    public SebAnaParamCursor query(SQLiteDatabase db, String[] projection) {
        return query(db, projection, null);
    }

    public SebAnaParamCursor query(SQLiteDatabase db) {
        return query(db, null, null);
    }


    /**
     * The long values are converted with toObjectArray before being handed to addEquals, which the
     * string filters below call with their arrays directly.
     */
    public SebAnaParamSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }

    public SebAnaParamSelection eventId(long... value) {
        addEquals(SebAnaParamColumns.EVENT_ID, toObjectArray(value));
        return this;
    }

    /**
     * Same conversion as eventId, but the values go to addNotEquals for the excluding form of the
     * filter.
     */
    public SebAnaParamSelection eventIdNot(long... value) {
        addNotEquals(SebAnaParamColumns.EVENT_ID, toObjectArray(value));
        return this;
    }


    public SebAnaParamSelection name(String... value) {
        addEquals(SebAnaParamColumns.NAME, value);
        return this;
    }

    public SebAnaParamSelection nameNot(String... value) {
        addNotEquals(SebAnaParamColumns.NAME, value);
        return this;
    }


    public SebAnaParamSelection value(String... value) {
        addEquals(SebAnaParamColumns.VALUE, value);
        return this;
    }

    public SebAnaParamSelection valueNot(String... value) {
        addNotEquals(SebAnaParamColumns.VALUE, value);
        return this;
    }

}
