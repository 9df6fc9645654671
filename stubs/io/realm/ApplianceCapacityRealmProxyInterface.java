// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class ApplianceCapacity.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class ApplianceCapacity: its field accessors.
 */
public interface ApplianceCapacityRealmProxyInterface {
    float realmGet$quantity();
    void realmSet$quantity(float quantity);
    String realmGet$unit();
    void realmSet$unit(String unit);
}
