// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class ApplianceMedias.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class ApplianceMedias: its field accessors.
 */
public interface ApplianceMediasRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$thumbs();
    void realmSet$thumbs(String thumbs);
    boolean realmGet$isCoverMedia();
    void realmSet$isCoverMedia(boolean isCoverMedia);
    String realmGet$resourceUri();
    void realmSet$resourceUri(String resourceUri);
}
