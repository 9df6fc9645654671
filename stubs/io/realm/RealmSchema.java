// Stand-in for Realm's (io.realm) RealmSchema, which no registry serves.
package io.realm;

/**
 * Stand-in for Realm's (io.realm) RealmSchema, as a migration sees it: the model classes of the
 * store by their simple names (the Java classes are the schema of the latest version).
 */
public class RealmSchema {

    private final DynamicRealm mRealm;

    RealmSchema(DynamicRealm realm) {
        mRealm = realm;
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(mRealm, mRealm.store.classNamed(className));
    }

    public RealmObjectSchema create(String className) {
        return get(className);
    }
}
