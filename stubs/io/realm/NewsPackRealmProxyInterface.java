// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class NewsPack.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class NewsPack: its field accessors.
 */
public interface NewsPackRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
}
