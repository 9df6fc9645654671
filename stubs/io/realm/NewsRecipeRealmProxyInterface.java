// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class NewsRecipe.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class NewsRecipe: its field accessors.
 */
public interface NewsRecipeRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
}
