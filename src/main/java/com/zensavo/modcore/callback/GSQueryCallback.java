/*
 * Receives the outcome of a module's query: the matching Realm results, or the exception that
 * stopped it.
 */
package com.zensavo.modcore.callback;

import com.zensavo.modcore.GSQueryException;

import io.realm.RealmResults;

/**
 * Answer of a module's query().
 */
public interface GSQueryCallback<T> {

    void onQuerySuccess(RealmResults<T> results);

    void onQueryFail(GSQueryException queryException);
}
