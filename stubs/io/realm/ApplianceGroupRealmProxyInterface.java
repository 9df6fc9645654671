// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class ApplianceGroup.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class ApplianceGroup: its field accessors.
 */
public interface ApplianceGroupRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$resourceUri();
    void realmSet$resourceUri(String resourceUri);
}
