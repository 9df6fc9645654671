package com.zensavo.modcore;

import com.zensavo.modcore.filter.AbsGSFilter;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * A Realm query over a module's model class, built from a filter whose public column names the
 * module maps to Realm field paths and field types.
 *
 * @param <T> the model class
 * @param <Q> the module's own query class
 */
public abstract class AbsGSQuery<T, Q extends AbsGSQuery<T, Q>> {

    /**
     * How a column is stored: a single value (or linked object's value), or a list.
     */
    public enum FIELD_TYPE {
        SINGLE_OBJECT,
        LIST_OBJECTS,
        LIST_REALM_OBJECTS
    }

    protected RealmQuery<T> mQuery;

    /**
     * Adds the filter's conditions: a null value asks for a null value (an empty list for a list
     * column), several values for any of them.
     *
     * @throws GSQueryException for a column that the module doesn't map
     */
    @SuppressWarnings("unchecked")
    public Q withFilter(AbsGSFilter<?> filter) {
        for (AbsGSFilter.Filter condition : filter.getFilters()) {
            if (condition.clause == null) {
                mQuery.or();
                continue;
            }
            String column = getRealmColumn(condition.column);
            FIELD_TYPE type = getRealmType(condition.column);
            if (column == null || type == null) {
                throw new GSQueryException("Unknown column : " + condition.column);
            }
            if (condition.values == null || condition.values.length == 1 && condition.values[0] == null) {
                if (type == FIELD_TYPE.SINGLE_OBJECT) {
                    mQuery.isNull(column);
                } else {
                    mQuery.isEmpty(column);
                }
            } else {
                mQuery.in(column, condition.values);
            }
        }
        return (Q) this;
    }

    public RealmResults<T> getResult() {
        return mQuery.findAll();
    }

    /**
     * Sorted on one field, or unsorted when the field is null.
     */
    public RealmResults<T> getResult(String sortedField, Sort sortOrder) {
        return sortedField == null ? getResult() : mQuery.findAllSorted(sortedField, sortOrder);
    }

    protected abstract String getRealmColumn(String column);

    protected abstract FIELD_TYPE getRealmType(String column);
}
