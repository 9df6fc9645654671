/*
 * A step of a recipe, stored in Realm and read only through getters. It gives the step's type, the
 * text shown for it, the ingredients, kitchenwares, utensils and medias it uses, and the sequences
 * that carry its operations.
 */
package com.zensavo.modrecipes.beans.get;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Step of a recipe.
 */
public class RecipesStep extends RealmObject {
    private RecipesFid fid;
    private RecipesType type;
    private String applicationDescription;
    private RealmList<RecipesIngredient> ingredients;
    private RealmList<RecipesKitchenware> kitchenwares;
    private RealmList<RecipesResourceMedia> resourceMedias;
    /**
     * Each sequence pairs an appliance group with the operations this step runs on it.
     */
    private RealmList<RecipesSequence> sequences;
    private RealmList<RecipesUtensil> utensils;

    public RecipesFid getFid() {
        return fid;
    }

    public RecipesType getType() {
        return type;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public RealmList<RecipesIngredient> getIngredients() {
        return ingredients;
    }

    public RealmList<RecipesKitchenware> getKitchenwares() {
        return kitchenwares;
    }

    public RealmList<RecipesResourceMedia> getResourceMedias() {
        return resourceMedias;
    }

    public RealmList<RecipesSequence> getSequences() {
        return sequences;
    }

    public RealmList<RecipesUtensil> getUtensils() {
        return utensils;
    }
}
