/*
 * Builds a SQL WHERE clause and its positional arguments in two parallel buffers. The protected
 * add methods, called by subclasses, each append a "field op ?" fragment and push the matching
 * converted values, so the order of the arguments follows the order of the placeholders. No add
 * method inserts a connector, so callers must chain and(), or() and the paren methods between
 * conditions; these return this typed as T so they can be chained. sel() and args() read the
 * result, and delete runs it against the table() that the subclass names.
 */
package com.sollenia.datatracking.dbTools.base;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Help class to build SQL selection
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {

    /**
     * The comparison constants already end in the placeholder, so appending one to a field gives,
     * for example, date>?.
     */
    private static final String COMMA = ",";
    private static final String PAREN_CLOSE = ")";
    private static final String IS_NOT_NULL = " is not null";
    private static final String IS_NULL = " is null";
    private static final String PAREN_OPEN = "(";
    private static final String IN = " in(";
    private static final String NOT_IN = " not in(";
    private static final String NOT_EQ = "<>?";
    private static final String AND = " and ";
    private static final String OR = " or ";
    private static final String EQ = "=?";
    private static final String LIKE = " LIKE ?";
    private static final String LT = "<?";
    private static final String GT = ">?";
    private static final String GT_EQ = ">=?";
    private static final String LT_EQ = "<=?";

    /**
     * Nothing in this class clears these buffers, so each instance builds one query.
     */
    private StringBuilder mSelection = new StringBuilder();
    /**
     * Holds one string per ? in mSelection, in the same order; 5 is only the starting capacity.
     */
    private List<String> mSelectionArgs = new ArrayList<String>(5);


    // Protected part

    protected void addEquals(String field, Object[] values) {
        // Examples: values null gives "type is null"; {2,5} gives "type in(?,?)" with args
        // "2","5"; {7} gives "type=?"; {null} gives "type is null". An empty array reaches
        // values[0] and throws ArrayIndexOutOfBoundsException. A null inside a longer array
        // becomes the text "null" through valueOf, not SQL NULL.
        mSelection.append(field);
        if (values == null) {
            mSelection.append(IS_NULL);
        } else if (values.length > 1) {
            mSelection.append(IN);
            for (int i = 0; i < values.length; i++) {
                mSelection.append("?");
                if (i < values.length - 1) {
                    mSelection.append(COMMA);
                }
                mSelectionArgs.add(valueOf(values[i]));
            }
            mSelection.append(PAREN_CLOSE);
        } else {
            if (values[0] == null) {
                mSelection.append(IS_NULL);
            } else {
                mSelection.append(EQ);
                mSelectionArgs.add(valueOf(values[0]));
            }
        }
    }

    /**
     * Mirrors addEquals with the opposite tests: is not null, not in(...) and <>?.
     */
    protected void addNotEquals(String field, Object[] values) {
        mSelection.append(field);
        if (values == null) {
            mSelection.append(IS_NOT_NULL);
        } else if (values.length > 1) {
            mSelection.append(NOT_IN);
            for (int i = 0; i < values.length; i++) {
                mSelection.append("?");
                if (i < values.length - 1) {
                    mSelection.append(COMMA);
                }
                mSelectionArgs.add(valueOf(values[i]));
            }
            mSelection.append(PAREN_CLOSE);
        } else {
            if (values[0] == null) {
                mSelection.append(IS_NOT_NULL);
            } else {
                mSelection.append(NOT_EQ);
                mSelectionArgs.add(valueOf(values[0]));
            }
        }
    }

    /**
     * The parentheses keep the OR-ed terms together when they are joined to other conditions with
     * and(). Values are passed unchanged, so the caller supplies any % wildcards; for example
     * {"a%","b%"} gives "(name LIKE ? or name LIKE ?)".
     */
    protected void addLike(String field, String[] values) {
        mSelection.append(PAREN_OPEN);
        for (int i = 0; i < values.length; i++) {
            mSelection.append(field);
            mSelection.append(LIKE);
            mSelectionArgs.add(values[i]);
            if (i < values.length - 1) {
                mSelection.append(OR);
            }
        }
        mSelection.append(PAREN_CLOSE);
    }

    /**
     * Each range method adds one placeholder and one converted argument; a Date, for example, is
     * compared as its epoch milliseconds.
     */
    protected void addGreaterThan(String field, Object value) {
        mSelection.append(field);
        mSelection.append(GT);
        mSelectionArgs.add(valueOf(value));
    }

    protected void addGreaterThanOrEquals(String field, Object value) {
        mSelection.append(field);
        mSelection.append(GT_EQ);
        mSelectionArgs.add(valueOf(value));
    }

    protected void addLessThan(String field, Object value) {
        mSelection.append(field);
        mSelection.append(LT);
        mSelectionArgs.add(valueOf(value));
    }

    protected void addLessThanOrEquals(String field, Object value) {
        mSelection.append(field);
        mSelection.append(LT_EQ);
        mSelectionArgs.add(valueOf(value));
    }

    // Public part : especially raw method to let possibility to compose query

    /** Append a raw selection and its arguments to current query */
    public void addRaw(String selection, Object... selectionArgs) {
        // The spaces on both sides stop the raw text from merging with the fragment before or
        // after it; the arguments must follow the order of the ? marks in the text.
        mSelection.append(" ");
        mSelection.append(selection);
        mSelection.append(" ");
        for (Object object : selectionArgs) {
            mSelectionArgs.add(valueOf(object));
        }
    }

    /** toString the object */
    private String valueOf(Object value) {
        // ensure that Date, Boolean and Enum fields are correctly stored
        if (value instanceof Date) {
            // A Date becomes epoch milliseconds, a Boolean becomes "1" or "0", and an Enum becomes
            // its ordinal, so reordering enum constants changes which rows match. Any other value
            // goes through String.valueOf, which turns null into "null".
            return String.valueOf(((Date) value).getTime());
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Enum) {
            return String.valueOf(((Enum) value).ordinal());
        } else {
            return String.valueOf(value);
        }
    }

    /** Open a paren in the current query */
    @SuppressWarnings("unchecked")
    public T openParen() {
        mSelection.append(PAREN_OPEN);
        // The unchecked cast holds when the subclass declares itself as T, which lets chains keep
        // the subclass's own methods.
        return (T) this;
    }

    /** Close a paren in the current query */
    @SuppressWarnings("unchecked")
    public T closeParen() {
        mSelection.append(PAREN_CLOSE);
        return (T) this;
    }

    /** Add an and condition in the current query */
    @SuppressWarnings("unchecked")
    public T and() {
        // Adds only the connector; a condition has to come before and after it.
        mSelection.append(AND);
        return (T) this;
    }

    /** Add an or condition in the current query */
    @SuppressWarnings("unchecked")
    public T or() {
        mSelection.append(OR);
        return (T) this;
    }

    /**
     * These overloads box primitive arrays so they can be passed to addEquals and addNotEquals as
     * Object[].
     */
    protected Object[] toObjectArray(int... array) {
        Object[] objects = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            objects[i] = array[i];
        }
        return objects;
    }

    protected Object[] toObjectArray(long... array) {
        Object[] objects = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            objects[i] = array[i];
        }
        return objects;
    }

    protected Object[] toObjectArray(float... array) {
        Object[] objects = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            objects[i] = array[i];
        }
        return objects;
    }

    protected Object[] toObjectArray(double... array) {
        Object[] objects = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            objects[i] = array[i];
        }
        return objects;
    }

    protected Object[] toObjectArray(Boolean value) {
        // A null Boolean becomes {null}, which addEquals turns into "is null".
        return new Object[] { value };
    }

    /** Current query selection */
    public String sel() {
        return mSelection.toString();
    }

    /** Current query selection args, or null if there are none */
    public String[] args() {
        final int size = mSelectionArgs.size();
        if (size == 0) {
            // Returns null instead of an empty array when no arguments were added; SQLiteDatabase
            // accepts null for no arguments.
            return null;
        } else {
            return mSelectionArgs.toArray(new String[size]);
        }
    }

    public abstract String table();

    /**
     * Execute the deletion with current selection args
     *
     * @return nb of deleted rows
     */
    public int delete(SQLiteDatabase db) {
        // Returns the number of rows deleted. If no condition was added, sel() is empty and
        // SQLiteDatabase.delete removes every row in the table.
        return db.delete(table(), sel(), args());
    }

}
