// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class NewsObjects.
package io.realm;

import com.zensavo.modnews.beans.NewsPack;
import com.zensavo.modnews.beans.NewsRecipe;
import com.zensavo.modnews.beans.NewsResourceMedias;

import java.util.Date;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class NewsObjects: its field accessors.
 */
public interface NewsObjectsRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$subtitle();
    void realmSet$subtitle(String subtitle);
    String realmGet$type();
    void realmSet$type(String type);
    RealmList<String> realmGet$appliances();
    void realmSet$appliances(RealmList<String> appliances);
    NewsRecipe realmGet$recipe();
    void realmSet$recipe(NewsRecipe recipe);
    NewsPack realmGet$pack();
    void realmSet$pack(NewsPack pack);
    String realmGet$domain();
    void realmSet$domain(String domain);
    String realmGet$state();
    void realmSet$state(String state);
    Date realmGet$publicationStartDate();
    void realmSet$publicationStartDate(Date publicationStartDate);
    Date realmGet$publicationEndDate();
    void realmSet$publicationEndDate(Date publicationEndDate);
    RealmList<NewsResourceMedias> realmGet$resourceMedias();
    void realmSet$resourceMedias(RealmList<NewsResourceMedias> resourceMedias);
    String realmGet$body();
    void realmSet$body(String body);
    String realmGet$externalLink();
    void realmSet$externalLink(String externalLink);
    int realmGet$order();
    void realmSet$order(int order);
    boolean realmGet$shouldUpgrade();
    void realmSet$shouldUpgrade(boolean shouldUpgrade);
}
