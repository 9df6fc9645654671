// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class NewsResourceMedias.
package io.realm;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class NewsResourceMedias: its field accessors.
 */
public interface NewsResourceMediasRealmProxyInterface {
    String realmGet$thumbs();
    void realmSet$thumbs(String thumbs);
    boolean realmGet$isCoverMedia();
    void realmSet$isCoverMedia(boolean isCoverMedia);
    String realmGet$resource_uri();
    void realmSet$resource_uri(String resource_uri);
}
