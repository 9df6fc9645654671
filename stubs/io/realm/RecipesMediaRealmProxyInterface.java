// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class RecipesMedia.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class RecipesMedia: its field accessors.
 */
public interface RecipesMediaRealmProxyInterface {
    String realmGet$_id();
    void realmSet$_id(String _id);
    String realmGet$type();
    void realmSet$type(String type);
    String realmGet$original();
    void realmSet$original(String original);
    String realmGet$thumbnail();
    void realmSet$thumbnail(String thumbnail);
}
