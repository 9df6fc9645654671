// Stand-in for Realm's (io.realm) RealmModel, which no registry serves.
package io.realm;

/**
 * Stand-in for Realm's (io.realm) RealmModel: the mark of a class whose objects a Realm stores.
 */
public interface RealmModel {
}
