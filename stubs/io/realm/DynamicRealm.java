// Stand-in for Realm's (io.realm) DynamicRealm, which no registry serves: the store as a migration sees it.
package io.realm;

/**
 * Stand-in for Realm's (io.realm) DynamicRealm, as a migration sees the store: classes by their
 * simple names, objects by field names. A field that a migration adds beside those of the Java
 * class is kept beside the object, until it is renamed to a Java field or removed.
 */
public class DynamicRealm {

    final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(this);
    }

    public DynamicRealmObject createObject(String className) {
        Object object = RealmStore.newInstance(store.classNamed(className));
        store.add(object);
        return new DynamicRealmObject(this, object);
    }
}
