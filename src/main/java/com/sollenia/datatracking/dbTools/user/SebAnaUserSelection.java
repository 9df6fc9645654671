/*
 * Builds a filter on seb_ana_users by chaining methods that pass a column and values to the
 * inherited addEquals or addNotEquals. query then sends the collected sel() text and args() values
 * to SQLiteDatabase.query and wraps the cursor in a SebAnaUserCursor. Filters take effect only if
 * added before query runs.
 */
package com.sollenia.datatracking.dbTools.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractSelection;

public class SebAnaUserSelection extends AbstractSelection<SebAnaUserSelection> {
    @Override
    public String table() {
        return SebAnaUserColumns.TABLE_NAME;
    }

    public SebAnaUserCursor query(SQLiteDatabase db, String[] projection, String order, Integer limit) {
        // The limit goes to SQLite as text, so 25 becomes "25". A null projection means all
        // columns, and a null order leaves row order to SQLite.
        Cursor c = db.query(table(), projection, sel(), args(), null, null, order, limit == null ? null : String.valueOf(limit));
        // A null cursor from db.query is returned as null rather than wrapped.
        if (c == null) {
            return null;
        } else {
            return new SebAnaUserCursor(c);
        }
    }

    public SebAnaUserCursor query(SQLiteDatabase db, String[] projection, String order) {
        return query(db, projection, order, null);
    }

    /**
     * Both shorter overloads pass null for every missing argument straight to the four-argument
     * query.
     */
    public SebAnaUserCursor query(SQLiteDatabase db, String[] projection) {
        return query(db, projection, null, null);
    }

    public SebAnaUserCursor query(SQLiteDatabase db) {
        return query(db, null, null, null);
    }


    /**
     * Filters on "_id". The long values go through toObjectArray because the string filters pass
     * their arrays to addEquals as they are.
     */
    public SebAnaUserSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }

    public SebAnaUserSelection eventId(long... value) {
        addEquals(SebAnaUserColumns.EVENT_ID, toObjectArray(value));
        return this;
    }

    /**
     * Same conversion as eventId, but uses addNotEquals to exclude the given event ids.
     */
    public SebAnaUserSelection eventIdNot(long... value) {
        addNotEquals(SebAnaUserColumns.EVENT_ID, toObjectArray(value));
        return this;
    }


    public SebAnaUserSelection userId(String... value) {
        addEquals(SebAnaUserColumns.USER_ID, value);
        return this;
    }

    public SebAnaUserSelection userIdNot(String... value) {
        addNotEquals(SebAnaUserColumns.USER_ID, value);
        return this;
    }


    public SebAnaUserSelection anonymousId(String... value) {
        addEquals(SebAnaUserColumns.ANONYMOUS_ID, value);
        return this;
    }

    public SebAnaUserSelection anonymousIdNot(String... value) {
        addNotEquals(SebAnaUserColumns.ANONYMOUS_ID, value);
        return this;
    }


    /**
     * Filters on the pub_id column, since ADVERT_ID names it.
     */
    public SebAnaUserSelection advertId(String... value) {
        addEquals(SebAnaUserColumns.ADVERT_ID, value);
        return this;
    }

    public SebAnaUserSelection advertIdNot(String... value) {
        addNotEquals(SebAnaUserColumns.ADVERT_ID, value);
        return this;
    }


    /**
     * Each string filter passes its varargs array to addEquals, and its Not partner passes it to
     * addNotEquals.
     */
    public SebAnaUserSelection rcuId(String... value) {
        addEquals(SebAnaUserColumns.RCU_ID, value);
        return this;
    }

    public SebAnaUserSelection rcuIdNot(String... value) {
        addNotEquals(SebAnaUserColumns.RCU_ID, value);
        return this;
    }

}
