/*
 * One recipe as a search answers it, deserialised as a plain Serializable object. Only the fields
 * named in the search body's field list are filled, so any other getter can return null. Nested
 * parts reuse the get bean types, with RealmList for the lists, but this class is not itself a
 * RealmObject. A reader who needs a field must make sure the search asks for it, or handle its
 * absence.
 */
package com.zensavo.modrecipes.beans.search;

import com.zensavo.modrecipes.beans.RecipesRealmString;
import com.zensavo.modrecipes.beans.get.RecipesBrand;
import com.zensavo.modrecipes.beans.get.RecipesClassification;
import com.zensavo.modrecipes.beans.get.RecipesCommunity;
import com.zensavo.modrecipes.beans.get.RecipesDuration;
import com.zensavo.modrecipes.beans.get.RecipesFid;
import com.zensavo.modrecipes.beans.get.RecipesYield;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.Date;

/**
 * A recipe as a search answers it, with the fields of the search body's field list.
 */
public class RecipesSearchRecipe implements Serializable {
    private RecipesFid identifier;
    private String groupingId;
    private String title;
    private String market;
    private String lang;
    /**
     * Parsed as a Date when the answer has it, and null otherwise.
     */
    private Date publicationDate;
    private String tips;
    private String domain;
    private String privacyLevel;
    private String recipeType;
    private String creator;
    /**
     * This is the search answer's own cover type, whose Media holds the key, thumbnail and
     * original image URLs.
     */
    private RecipesCover cover;
    private RecipesCommunity community;
    private RecipesBrand brand;
    private String marketingFood;
    /**
     * Holds structured classification beans, while the list below holds only bare strings.
     */
    private RealmList<RecipesClassification> coreClassifications;
    /**
     * The strings are wrapped as RecipesRealmString because a RealmList holds objects.
     */
    private RealmList<RecipesRealmString> classifications;
    private RecipesDuration durations;
    private RecipesYield yield;

    public RecipesFid getIdentifier() {
        return identifier;
    }

    public String getGroupingId() {
        return groupingId;
    }

    public String getTitle() {
        return title;
    }

    public String getMarket() {
        return market;
    }

    public String getLang() {
        return lang;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public String getTips() {
        return tips;
    }

    public String getDomain() {
        return domain;
    }

    public String getPrivacyLevel() {
        return privacyLevel;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public String getCreator() {
        return creator;
    }

    public RecipesCover getCover() {
        return cover;
    }

    public RecipesCommunity getCommunity() {
        return community;
    }

    public RecipesBrand getBrand() {
        return brand;
    }

    public String getMarketingFood() {
        return marketingFood;
    }

    public RealmList<RecipesClassification> getCoreClassifications() {
        return coreClassifications;
    }

    public RealmList<RecipesRealmString> getClassifications() {
        return classifications;
    }

    public RecipesDuration getDurations() {
        return durations;
    }

    public RecipesYield getYield() {
        return yield;
    }
}
