// Stand-in for Realm's (io.realm) RealmObject, which no registry serves: the base of the model classes.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's (io.realm) RealmObject, the base of the model classes: an object is managed
 * once a Realm holds it, and stays valid until it is deleted. Its own fields are transient, so
 * that neither Gson nor the copies of the store take them.
 */
public abstract class RealmObject implements RealmModel {

    transient RealmStore store;
    /** Set on what an async findFirst hands back when no object matched. */
    transient boolean placeholder;
    private transient List<RealmChangeListener> mListeners;

    public final boolean isValid() {
        return !placeholder && (store == null || store.managed.contains(this));
    }

    public final void deleteFromRealm() {
        if (store == null || !store.managed.contains(this)) {
            throw new IllegalStateException("Only valid managed objects can be deleted");
        }
        store.checkWrite();
        store.remove(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        if (store != null) {
            store.observe(this);
        }
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public final void removeAllChangeListeners() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        if (mListeners != null) {
            for (RealmChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onChange(this);
            }
        }
    }
}
