package com.sollenia.datatracking.dbTools;

/**
 * Common base class for tables' columns.
 */
public abstract class BaseColumns
{
    /**
     * Every table in the helper uses this name for its autoincrement primary key.
     */
    public static final String _ID = "_id";
    public static final String _COUNT = "_count";
}
