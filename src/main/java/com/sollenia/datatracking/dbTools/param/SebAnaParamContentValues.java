/*
 * Collects column values for a seb_ana_params row through chained put methods, each returning this
 * so calls can be strung together. update then writes them, taking its WHERE clause and arguments
 * from a SebAnaParamSelection.
 */
package com.sollenia.datatracking.dbTools.param;

import android.database.sqlite.SQLiteDatabase;

import com.sollenia.datatracking.dbTools.base.AbstractContentValues;

public class SebAnaParamContentValues extends AbstractContentValues {
    @Override
    public String table() {
        return SebAnaParamColumns.TABLE_NAME;
    }


    public int update(SQLiteDatabase db, SebAnaParamSelection where) {
        // A null selection passes a null clause and null arguments, so SQLiteDatabase.update
        // changes every row of the table. The result is the number of rows changed.
        return db.update(table(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }



    public SebAnaParamContentValues putEventId(Long value) {
        mContentValues.put(SebAnaParamColumns.EVENT_ID, value);
        return this;
    }
    
    /**
     * Stores an explicit SQL NULL for event_id. Leaving the key out instead leaves the column as
     * it is on update.
     */
    public SebAnaParamContentValues putEventIdNull() {
        mContentValues.putNull(SebAnaParamColumns.EVENT_ID);
        return this;
    }
    
    public SebAnaParamContentValues putName(String value) {
        mContentValues.put(SebAnaParamColumns.NAME, value);
        return this;
    }
    
    public SebAnaParamContentValues putNameNull() {
        mContentValues.putNull(SebAnaParamColumns.NAME);
        return this;
    }
    
    public SebAnaParamContentValues putValue(String value) {
        mContentValues.put(SebAnaParamColumns.VALUE, value);
        return this;
    }
    
    public SebAnaParamContentValues putValueNull() {
        mContentValues.putNull(SebAnaParamColumns.VALUE);
        return this;
    }
    
}
