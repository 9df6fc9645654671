// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class RecipesBrand.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class RecipesBrand: its field accessors.
 */
public interface RecipesBrandRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String key);
    String realmGet$name();
    void realmSet$name(String name);
}
