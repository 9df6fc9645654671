/*
 * Collects column values for a seb_ana_users row through chained put methods, each returning this
 * so calls can be strung together. update writes them using the WHERE clause and arguments of a
 * SebAnaUserSelection. event_id takes a Long, and the four id columns take strings.
 */
package com.sollenia.datatracking.dbTools.user;

import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractContentValues;

public class SebAnaUserContentValues extends AbstractContentValues {
    @Override
    public String table() {
        return SebAnaUserColumns.TABLE_NAME;
    }


    public int update(SQLiteDatabase db, SebAnaUserSelection where) {
        // With a null selection, the clause and arguments are null, so SQLiteDatabase.update
        // changes every row of seb_ana_users. It returns the count of rows changed.
        return db.update(table(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }



    public SebAnaUserContentValues putEventId(Long value) {
        mContentValues.put(SebAnaUserColumns.EVENT_ID, value);
        return this;
    }

    /**
     * Each ...Null method stores an explicit SQL NULL. Omitting the key instead leaves that column
     * unchanged on update.
     */
    public SebAnaUserContentValues putEventIdNull() {
        mContentValues.putNull(SebAnaUserColumns.EVENT_ID);
        return this;
    }

    public SebAnaUserContentValues putUserId(String value) {
        mContentValues.put(SebAnaUserColumns.USER_ID, value);
        return this;
    }

    public SebAnaUserContentValues putUserIdNull() {
        mContentValues.putNull(SebAnaUserColumns.USER_ID);
        return this;
    }

    public SebAnaUserContentValues putAnonymousId(String value) {
        mContentValues.put(SebAnaUserColumns.ANONYMOUS_ID, value);
        return this;
    }

    public SebAnaUserContentValues putAnonymousIdNull() {
        mContentValues.putNull(SebAnaUserColumns.ANONYMOUS_ID);
        return this;
    }

    /**
     * Writes to the pub_id column, because that is the name ADVERT_ID holds.
     */
    public SebAnaUserContentValues putAdvertId(String value) {
        mContentValues.put(SebAnaUserColumns.ADVERT_ID, value);
        return this;
    }

    public SebAnaUserContentValues putAdvertIdNull() {
        mContentValues.putNull(SebAnaUserColumns.ADVERT_ID);
        return this;
    }

    public SebAnaUserContentValues putRcuId(String value) {
        mContentValues.put(SebAnaUserColumns.RCU_ID, value);
        return this;
    }

    public SebAnaUserContentValues putRcuIdNull() {
        mContentValues.putNull(SebAnaUserColumns.RCU_ID);
        return this;
    }

}
