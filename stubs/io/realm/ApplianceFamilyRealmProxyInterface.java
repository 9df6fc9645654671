// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class ApplianceFamily.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class ApplianceFamily: its field accessors.
 */
public interface ApplianceFamilyRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$resourceUri();
    void realmSet$resourceUri(String resourceUri);
}
