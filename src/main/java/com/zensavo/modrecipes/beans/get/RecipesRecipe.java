/*
 * Realm-persisted recipe model filled from the server's JSON and stored locally, with one row for
 * each functionalId. It carries the cache contract's two fields, the policy identifier and the
 * date, with the row itself. Single nested objects (fid, domain, type, creator, brand, yield) and
 * RealmLists (medias, classifications, steps, ingredients, packs, variants and more) hold the
 * body. Readers such as ClassificationsHelper must allow for a null list. Only some fields have
 * setters; the rest are filled only by deserialization.
 */
package com.zensavo.modrecipes.beans.get;

import com.zensavo.mod.cache.contract.CacheObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A recipe variant as the server gives it, stored by its functionalId with the cache fields of the
 * policy that keeps it.
 */
public class RecipesRecipe extends RealmObject implements CacheObject {
    /**
     * Realm primary key: it must be set before the object is stored, and at most one stored recipe
     * holds a given value.
     */
    @PrimaryKey
    private String functionalId;
    /**
     * Identifies which cache policy stored this row; it has both a getter and a setter for the
     * cache contract.
     */
    private String cachePolicyIdentifier;
    /**
     * Time the row was cached, kept separate from publicationDate, which comes from the server.
     */
    private Date cacheDate;
    /**
     * Holds its own functionalId, separate from the primary key above; nothing in this class keeps
     * the two equal.
     */
    private RecipesFid fid;
    /**
     * The same value is shared by every variant of one recipe, so it groups rows that each have
     * their own functionalId.
     */
    private RecipesGroupingId groupingId;
    private String title;
    private String lang;
    private String market;
    private Date publicationDate;
    private String tips;
    private String marketingFood;
    private RecipesDomain domain;
    private RecipesPrivacyLevel privacyLevel;
    private RecipesRecipeType recipeType;
    private RecipesCreator creator;
    private RecipesBrand brand;
    private RecipesCommunity communityTopRecipe;
    /** From 0 (easy) to 100 (hard); -1 when the server gives none. */
    private int difficulty = -1;
    /**
     * Every RealmList field may be null when the JSON lacks it, and each getter returns the stored
     * list itself, so a change made through a getter changes this object.
     */
    private RealmList<RecipesResourceMedia> resourceMedias;
    /**
     * Read by ClassificationsHelper, which checks for null before looping.
     */
    private RealmList<RecipesClassification> classifications;
    private RealmList<RecipesStep> steps;
    private RealmList<RecipesIngredient> ingredients;
    private RealmList<RecipesKitchenware> kitchenwares;
    private RealmList<RecipesUtensil> utensils;
    private RealmList<RecipesCourses> courses;
    private RealmList<RecipesPack> packs;
    /**
     * The recipe's own binaries, separate from those held by each entry of packs.
     */
    private RealmList<RecipesBinary> binaries;
    private RealmList<RecipesVariant> variants;
    private RecipesYield yield;

    public String getFunctionalId() {
        return functionalId;
    }

    public void setFunctionalId(String functionalId) {
        this.functionalId = functionalId;
    }

    public String getCachePolicyIdentifier() {
        return cachePolicyIdentifier;
    }

    public void setCachePolicyIdentifier(String cachePolicyIdentifier) {
        this.cachePolicyIdentifier = cachePolicyIdentifier;
    }

    public Date getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(Date cacheDate) {
        this.cacheDate = cacheDate;
    }

    public RecipesFid getFid() {
        return fid;
    }

    public void setFid(RecipesFid fid) {
        this.fid = fid;
    }

    public RecipesGroupingId getGroupingId() {
        return groupingId;
    }

    public void setGroupingId(RecipesGroupingId groupingId) {
        this.groupingId = groupingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMarketingFood() {
        return marketingFood;
    }

    public void setMarketingFood(String marketingFood) {
        this.marketingFood = marketingFood;
    }

    public RecipesDomain getDomain() {
        return domain;
    }

    public void setDomain(RecipesDomain domain) {
        this.domain = domain;
    }

    public RecipesPrivacyLevel getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(RecipesPrivacyLevel privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public RecipesRecipeType getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(RecipesRecipeType recipeType) {
        this.recipeType = recipeType;
    }

    public RecipesCreator getCreator() {
        return creator;
    }

    public void setCreator(RecipesCreator creator) {
        this.creator = creator;
    }

    public RecipesBrand getBrand() {
        return brand;
    }

    public void setBrand(RecipesBrand brand) {
        this.brand = brand;
    }

    public RecipesCommunity getCommunityTopRecipe() {
        return communityTopRecipe;
    }

    public void setCommunityTopRecipe(RecipesCommunity communityTopRecipe) {
        this.communityTopRecipe = communityTopRecipe;
    }

    /**
     * Check for -1 before using the 0 to 100 scale. There is no setter, and Gson builds this
     * object through its no-argument constructor, so JSON without the field leaves the
     * initializer's -1.
     */
    public int getDifficulty() {
        return difficulty;
    }

    public RealmList<RecipesResourceMedia> getResourceMedias() {
        return resourceMedias;
    }

    /**
     * Replaces the whole list reference rather than merging into the existing list.
     */
    public void setResourceMedias(RealmList<RecipesResourceMedia> resourceMedias) {
        this.resourceMedias = resourceMedias;
    }

    public RealmList<RecipesClassification> getClassifications() {
        return classifications;
    }

    public void setClassifications(RealmList<RecipesClassification> classifications) {
        this.classifications = classifications;
    }

    /**
     * Steps, ingredients, kitchenwares, utensils, courses, packs, binaries, variants and yield
     * have getters only, so only deserialization or Realm fills them.
     */
    public RealmList<RecipesStep> getSteps() {
        return steps;
    }

    public RealmList<RecipesIngredient> getIngredients() {
        return ingredients;
    }

    public RealmList<RecipesKitchenware> getKitchenwares() {
        return kitchenwares;
    }

    public RealmList<RecipesUtensil> getUtensils() {
        return utensils;
    }

    public RealmList<RecipesCourses> getCourses() {
        return courses;
    }

    public RealmList<RecipesPack> getPacks() {
        return packs;
    }

    public RealmList<RecipesBinary> getBinaries() {
        return binaries;
    }

    public RealmList<RecipesVariant> getVariants() {
        return variants;
    }

    public RecipesYield getYield() {
        return yield;
    }
}
