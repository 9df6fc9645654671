// Stand-in for Realm's (io.realm) RealmResults, which no registry serves.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Realm's (io.realm) RealmResults: the live answer of a query, asked again whenever
 * its Realm has changed; its iterator walks a snapshot, so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm mRealm;
    private final RealmQuery<E> mQuery;
    private final List<RealmChangeListener<RealmResults<E>>> mListeners = new ArrayList<>();
    private List<E> mRows;
    private int mSeenChanges;

    RealmResults(Realm realm, RealmQuery<E> query) {
        mRealm = realm;
        mQuery = query;
    }

    private List<E> rows() {
        if (mRows == null || mSeenChanges != mRealm.store.changes) {
            mRows = mQuery.evaluate();
            mSeenChanges = mRealm.store.changes;
        }
        return mRows;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isValid() {
        return !mRealm.isClosed();
    }

    public boolean deleteAllFromRealm() {
        mRealm.store.checkWrite();
        List<E> rows = new ArrayList<>(rows());
        for (E row : rows) {
            mRealm.store.remove(row);
        }
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // This stub accepts a null listener, whereas Realm throws IllegalArgumentException.
        mListeners.add(listener);
        mRealm.store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        mListeners.clear();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(mListeners)) {
            listener.onChange(this);
        }
    }
}
