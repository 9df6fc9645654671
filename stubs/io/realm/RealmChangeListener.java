// Stand-in for Realm's (io.realm) RealmChangeListener, which no registry serves.
package io.realm;

/**
 * Stand-in for Realm's (io.realm) RealmChangeListener: told, on the looper, once an async query has
 * loaded and after each commit of the Realm that its object or results belong to.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
