// Stand-in for Realm's (io.realm) RealmMigration, which no registry serves.
package io.realm;

/**
 * Stand-in for Realm's (io.realm) RealmMigration: run by Realm.getInstance when a configuration's
 * schema version is above the one its store was last opened with.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
