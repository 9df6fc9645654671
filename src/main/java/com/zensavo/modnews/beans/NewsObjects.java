/*
 * Holds one news item, filled by Gson from the server's JSON and stored in the news Realm under
 * its id. Each getter reads through a realmGet$ accessor, which uses the plain fields of an
 * unmanaged object and which a Realm proxy subclass overrides to reach the stored row. getType()
 * turns the stored type string and the upgrade flag into a NEWS_TYPE. The YouTube helpers read the
 * external link with the markers and pattern of NewsUtils.
 */
package com.zensavo.modnews.beans;

import android.net.Uri;

import com.zensavo.modnews.NewsUtils;

import io.realm.NewsObjectsRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.regex.Matcher;

/**
 * A news item as the news server sends it and the news Realm keeps it. Its field names are the
 * Realm columns that NewsQuery maps.
 */
public class NewsObjects extends RealmObject implements NewsObjectsRealmProxyInterface {

    /**
     * The kinds of news. NewsViewPagerItemFragment stores them by ordinal, so new kinds go last.
     */
    public enum NEWS_TYPE {
        /**
         * Ordinals run from 0 for RECIPE to 4 for SHOULD_UPGRADE. Names must equal the server's
         * type strings, ignoring case, for getType() to find them.
         */
        RECIPE,
        PACK,
        LINK,
        ARTICLE,
        SHOULD_UPGRADE
    }

    /**
     * NewsApi.sync() relies on this key for copyToRealmOrUpdate(), so two news with the same id
     * end up as one row.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String subtitle;
    private String type;
    /**
     * The ids of the appliances the news is for; empty when it is for every appliance.
     */
    private RealmList<String> appliances = new RealmList<>();
    private NewsRecipe recipe;
    private NewsPack pack;
    /**
     * domain, state, the publication dates and order have no getter in this class; they are read
     * only through their realmGet$ accessors or by Realm queries on their names.
     */
    private String domain;
    private String state;
    private Date publicationStartDate;
    private Date publicationEndDate;
    /**
     * This list starts empty, as appliances does, so an item whose JSON lacks the array still has
     * a list to read.
     */
    private RealmList<NewsResourceMedias> resourceMedias = new RealmList<>();
    private String body;
    private String externalLink;
    private int order;
    /**
     * When true, getType() answers SHOULD_UPGRADE whatever type holds.
     */
    private boolean shouldUpgrade;

    public NewsObjects() {
        // Only an instance that Realm creates as a proxy for a stored row takes this branch; one
        // built with new or by Gson skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    /**
     * A news that asks for an upgrade, or of a type this version doesn't know, is SHOULD_UPGRADE.
     */
    public NEWS_TYPE getType() {
        // For example, type "Recipe" with shouldUpgrade false gives RECIPE. Type "video", a null
        // type, or any type with shouldUpgrade true runs past every constant and ends on
        // SHOULD_UPGRADE.
        for (NEWS_TYPE newsType : NEWS_TYPE.values()) {
            if (!realmGet$shouldUpgrade() && newsType.name().equalsIgnoreCase(realmGet$type())) {
                return newsType;
            }
        }
        return NEWS_TYPE.SHOULD_UPGRADE;
    }

    public NewsRecipe getRecipe() {
        return realmGet$recipe();
    }

    public NewsPack getPack() {
        return realmGet$pack();
    }

    public String getExternalLink() {
        return realmGet$externalLink();
    }

    public String getBody() {
        return realmGet$body();
    }

    public RealmList<NewsResourceMedias> getResourceMedias() {
        return realmGet$resourceMedias();
    }

    /**
     * A link to a YouTube video.
     */
    public boolean isYoutubeVideo() {
        String link = realmGet$externalLink();
        // A null link is no video; otherwise either NewsUtils marker found anywhere in the link is
        // enough.
        return link != null && (link.contains(NewsUtils.YOUTUBE_NEWS_URL) || link.contains(NewsUtils.YOUTUBE_NEWS_URL2));
    }

    /**
     * The "v" parameter of a YouTube link, else its last path segment (youtu.be/ID); null when the
     * news is no video.
     */
    public String getYoutubeVideoId() {
        if (!isYoutubeVideo()) {
            return null;
        }
        Matcher matcher = NewsUtils.YOUTUBE_PATTERN.matcher(realmGet$externalLink());
        // find() searches anywhere in the link, and group(1) is the pattern's first capture. With
        // no match, Uri gives the last path segment, which is null for a link without a path.
        return matcher.find() ? matcher.group(1) : Uri.parse(realmGet$externalLink()).getLastPathSegment();
    }

    public String getCoverMediaUrl() {
        return NewsUtils.getImageUrlFromNewsObject(null, this);
    }

    /**
     * Each accessor pair reads or writes its field directly on an unmanaged item. As methods of
     * NewsObjectsRealmProxyInterface, they are what a proxy overrides for a stored one.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * Returns the list itself, not a copy, so changes to it change this item.
     */
    @Override
    public RealmList<String> realmGet$appliances() {
        return appliances;
    }

    @Override
    public void realmSet$appliances(RealmList<String> appliances) {
        this.appliances = appliances;
    }

    @Override
    public NewsRecipe realmGet$recipe() {
        return recipe;
    }

    @Override
    public void realmSet$recipe(NewsRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public NewsPack realmGet$pack() {
        return pack;
    }

    @Override
    public void realmSet$pack(NewsPack pack) {
        this.pack = pack;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public Date realmGet$publicationStartDate() {
        return publicationStartDate;
    }

    @Override
    public void realmSet$publicationStartDate(Date publicationStartDate) {
        this.publicationStartDate = publicationStartDate;
    }

    @Override
    public Date realmGet$publicationEndDate() {
        return publicationEndDate;
    }

    @Override
    public void realmSet$publicationEndDate(Date publicationEndDate) {
        this.publicationEndDate = publicationEndDate;
    }

    @Override
    public RealmList<NewsResourceMedias> realmGet$resourceMedias() {
        return resourceMedias;
    }

    @Override
    public void realmSet$resourceMedias(RealmList<NewsResourceMedias> resourceMedias) {
        this.resourceMedias = resourceMedias;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public String realmGet$externalLink() {
        return externalLink;
    }

    @Override
    public void realmSet$externalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public boolean realmGet$shouldUpgrade() {
        return shouldUpgrade;
    }

    @Override
    public void realmSet$shouldUpgrade(boolean shouldUpgrade) {
        this.shouldUpgrade = shouldUpgrade;
    }
}
