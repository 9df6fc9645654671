// Stand-in for Realm's (io.realm) RealmList, which no registry serves.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Stand-in for Realm's (io.realm) RealmList: a plain list until a Realm holds the object it belongs
 * to; then it may change only inside a write transaction, and what is added to it is copied into
 * that Realm (by primary key where the class has one).
 */
public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    transient RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(items, objects);
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        write();
        return items.set(index, adopt(element));
    }

    @Override
    public void add(int index, E element) {
        write();
        items.add(index, adopt(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        write();
        modCount++;
        return items.remove(index);
    }

    private void write() {
        if (store != null) {
            store.checkWrite();
            store.changes++;
        }
    }

    @SuppressWarnings("unchecked")
    private E adopt(E element) {
        return store == null ? element : (E) store.copyIn(element, true, new IdentityHashMap<>());
    }
}
