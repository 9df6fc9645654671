/*
 * Creates and maintains the SQLite store for analytics data, made of four tables: events,
 * contexts, params and users. The last three each carry a non-null event id column that ties their
 * rows to an event row. newInstance picks a constructor by Android API level and adds a
 * DefaultDatabaseErrorHandler when the platform supports one. onCreate builds the tables, onOpen
 * turns on foreign keys for writable connections, and onUpgrade drops and rebuilds every app
 * table, so a version bump discards all stored data. A downgrade leaves the schema untouched.
 */
package com.sollenia.datatracking.dbTools;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.sollenia.datatracking.dbTools.context.SebAnaContextColumns;
import com.sollenia.datatracking.dbTools.event.SebAnaEventColumns;
import com.sollenia.datatracking.dbTools.param.SebAnaParamColumns;
import com.sollenia.datatracking.dbTools.user.SebAnaUserColumns;

import java.util.ArrayList;

public class SebAnaSQLiteOpenHelper extends SQLiteOpenHelper {


    /**
     * Log tag, used only by the warning in onUpgrade.
     */
    private static final String TAG = "SebAnaSQLiteOpenHelper";
    public static final String DATABASE_FILE_NAME = "seb_analytics_sqlite.db";
    /**
     * Raising this above the version stored on the device makes onUpgrade run, which wipes every
     * table.
     */
    private static int DATABASE_VERSION = 6;


    /**
     * Used before Honeycomb because the superclass constructor that takes a DatabaseErrorHandler
     * only exists from API 11.
     */
    private static SebAnaSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new SebAnaSQLiteOpenHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Private; it is reached only through newInstancePreHoneycomb.
     */
    private SebAnaSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * Example: on API 10 the helper gets no error handler; on API 11 or later it gets
     * DefaultDatabaseErrorHandler, which deletes the database file when SQLite reports corruption.
     */
    public static SebAnaSQLiteOpenHelper newInstance(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return newInstancePreHoneycomb(context);
        } else {
            return newInstancePostHoneycomb(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static SebAnaSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        return new SebAnaSQLiteOpenHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, new DefaultDatabaseErrorHandler());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private SebAnaSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }




    /**
     * Public variant that lets the caller choose the file name, factory and version instead of
     * DATABASE_FILE_NAME and DATABASE_VERSION.
     */
    public SebAnaSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Context c) {
        super(context, name, factory, version);
    }

    /**
     * Calls the API 11 superclass constructor and has no SDK guard, so callers on older platforms
     * must check the level themselves, as newInstance does.
     */
    public SebAnaSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler, Context c) {
        super(context, name, factory, version, errorHandler);
    }


    /**
     * DATE and IS_ALREADY_SENT are INTEGER columns, which matches AbstractSelection turning Date
     * values into epoch milliseconds and Boolean values into 1 or 0.
     */
    private static final String SQL_CREATE_TABLE_EVENTS = "CREATE TABLE IF NOT EXISTS " + SebAnaEventColumns.TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SebAnaEventColumns.TYPE + " TEXT, "
            + SebAnaEventColumns.DATE + " INTEGER, "
            + SebAnaEventColumns.LIB_VERSION + " TEXT, "
            + SebAnaEventColumns.SSID + " TEXT, "
            + SebAnaEventColumns.IS_ALREADY_SENT + " INTEGER "
            + ");";


    /**
     * EVENT_ID is NOT NULL, so a context row cannot be inserted without the id of the event it
     * belongs to.
     */
    private static final String SQL_CREATE_TABLE_CONTEXTS = "CREATE TABLE IF NOT EXISTS " + SebAnaContextColumns.TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SebAnaContextColumns.EVENT_ID + " INTEGER NOT NULL,"
            + SebAnaContextColumns.APPLICATION_NAME + " TEXT, "
            + SebAnaContextColumns.APPLICATION_VERSION + " TEXT, "
            + SebAnaContextColumns.LOCALE + " TEXT, "
            + SebAnaContextColumns.APPLICATION_LANG_MARKET + " TEXT, "
            + SebAnaContextColumns.MODEL + " TEXT, "
            + SebAnaContextColumns.OS_VERSION + " TEXT, "
            + SebAnaContextColumns.PLATFORM + " TEXT, "
            + SebAnaContextColumns.DEVICE_TYPE + " TEXT "
            + ");";


    /**
     * Parameters are stored as separate name/value text rows, so one event can own any number of
     * rows here.
     */
    private static final String SQL_CREATE_TABLE_PARAMS = "CREATE TABLE IF NOT EXISTS " + SebAnaParamColumns.TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SebAnaParamColumns.EVENT_ID + " INTEGER NOT NULL, "
            + SebAnaParamColumns.NAME + " TEXT, "
            + SebAnaParamColumns.VALUE + " TEXT "
            + ");";


    private static final String SQL_CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS " + SebAnaUserColumns.TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SebAnaUserColumns.EVENT_ID + " INTEGER NOT NULL, "
            + SebAnaUserColumns.USER_ID + " TEXT, "
            + SebAnaUserColumns.ANONYMOUS_ID + " TEXT, "
            + SebAnaUserColumns.ADVERT_ID + " TEXT, "
            + SebAnaUserColumns.RCU_ID + " TEXT "
            + ");";




    /**
     * Every statement uses IF NOT EXISTS, so the call made again from onUpgrade does not fail on a
     * table that is still there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_CONTEXTS);
        db.execSQL(SQL_CREATE_TABLE_EVENTS);
        db.execSQL(SQL_CREATE_TABLE_PARAMS);
        db.execSQL(SQL_CREATE_TABLE_USERS);
    }




    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, but is skipped for read-only connections.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only a real version increase rebuilds the schema; downgrades go to onDowngrade instead.
        if (newVersion > oldVersion) {

            // Drop all tables except the internal SQLite/Android ones
            db.beginTransaction();
            ArrayList<String> tableNames = new ArrayList<>();
            // Lists every table, including the internal ones filtered out below, before anything
            // is dropped.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (cursor.moveToFirst()) {
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    tableNames.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            // The cursor is closed before any DROP runs, so no query over sqlite_master is still
            // open while tables are removed.
            cursor.close();
            try {
                for (String name : tableNames) {
                    // SQLiteOpenHelper sqlite tables: android_metadata, sqlite_sequence
                    if (!name.equalsIgnoreCase("android_metadata") && !name.equalsIgnoreCase("sqlite_sequence")) {
                        // android_metadata and sqlite_sequence are SQLite/Android bookkeeping
                        // tables and are kept; every other table, including any not created by
                        // onCreate, is dropped.
                        db.execSQL("DROP TABLE IF EXISTS " + name);
                    }
                }
                // Create all tables again
                onCreate(db);
                // Records the new version inside the same transaction as the rebuild, so the two
                // commit together.
                db.setVersion(newVersion);
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                // The exception is logged and not rethrown; because setTransactionSuccessful was
                // skipped, endTransaction rolls back the drops and creates.
                Log.w(TAG,"onUpgrade failed");
            } finally {
                db.endTransaction();
            }
        }
    }




    /**
     * The empty override replaces the default, which throws an exception on a downgrade; here an
     * older version number simply opens the existing schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
