// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class RecipesProgram.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class RecipesProgram: its field accessors.
 */
public interface RecipesProgramRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String key);
    String realmGet$name();
    void realmSet$name(String name);
}
