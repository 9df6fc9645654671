// Stand-in for Realm's (io.realm) RealmObjectProxy, which no registry serves.
package io.realm.internal;

/**
 * Stand-in for Realm's (io.realm) RealmObjectProxy, the type of the proxies that Realm's annotation
 * processor generates. This stand-in generates none: it stores the model objects themselves.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
