package com.sollenia.datatracking.dbTools.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper base class for generated classes that provide content values builder.
 */
public abstract class AbstractContentValues {

    /**
     * values() hands out this same instance, so callers change what insert writes.
     */
    protected ContentValues mContentValues = new ContentValues();

    /** Returns the current ContentValues */
    public ContentValues values() {
        return mContentValues;
    }

    /** Execute the ContentValues insertion */
    public long insert(SQLiteDatabase db) {
        // Returns the new row id, or -1 if SQLite rejects the row; with no null-column hack, an
        // empty set of values cannot be inserted.
        return db.insert(table(), null, values());
    }

    public abstract String table();

}
