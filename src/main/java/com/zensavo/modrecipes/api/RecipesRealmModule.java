/*
 * Declares a Realm module that names the model classes this library adds to a Realm schema.
 * Because library = true, the app builds its Realm configuration with this module alongside its
 * own modules. Only the classes listed in the annotation belong to the schema this module
 * contributes. A RealmObject subclass left off the list is therefore not stored by a configuration
 * that uses this module.
 */
package com.zensavo.modrecipes.api;

import com.zensavo.modrecipes.beans.RecipesRealmInt;
import com.zensavo.modrecipes.beans.RecipesRealmString;
import com.zensavo.modrecipes.beans.get.RecipesApplianceGroup;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesBrand;
import com.zensavo.modrecipes.beans.get.RecipesClassification;
import com.zensavo.modrecipes.beans.get.RecipesCommunity;
import com.zensavo.modrecipes.beans.get.RecipesCourses;
import com.zensavo.modrecipes.beans.get.RecipesCreator;
import com.zensavo.modrecipes.beans.get.RecipesDefaultApplianceGroup;
import com.zensavo.modrecipes.beans.get.RecipesDomain;
import com.zensavo.modrecipes.beans.get.RecipesDuration;
import com.zensavo.modrecipes.beans.get.RecipesExcludedFood;
import com.zensavo.modrecipes.beans.get.RecipesFid;
import com.zensavo.modrecipes.beans.get.RecipesFood;
import com.zensavo.modrecipes.beans.get.RecipesGroupingId;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesKitchenware;
import com.zensavo.modrecipes.beans.get.RecipesMarketingProgram;
import com.zensavo.modrecipes.beans.get.RecipesMedia;
import com.zensavo.modrecipes.beans.get.RecipesOccasion;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesPartner;
import com.zensavo.modrecipes.beans.get.RecipesPrivacyLevel;
import com.zensavo.modrecipes.beans.get.RecipesProgram;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesRecipeType;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;
import com.zensavo.modrecipes.beans.get.RecipesSequence;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.beans.get.RecipesTechnique;
import com.zensavo.modrecipes.beans.get.RecipesType;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.beans.get.RecipesUtensil;
import com.zensavo.modrecipes.beans.get.RecipesVariant;
import com.zensavo.modrecipes.beans.get.RecipesYield;

import io.realm.annotations.RealmModule;

/**
 * Every persisted bean, including nested ones such as steps, units and media, must be listed so
 * that object links between them resolve within the schema. The single-value wrappers
 * RecipesRealmInt and RecipesRealmString are registered like the other models so those models can
 * hold them. Adding, removing or changing a listed class changes the schema, and an existing Realm
 * file then needs a migration or a reset to open.
 */
@RealmModule(library = true, classes = {
        RecipesApplianceGroup.class,
        RecipesBinary.class,
        RecipesCommunity.class,
        RecipesCourses.class,
        RecipesDefaultApplianceGroup.class,
        RecipesDomain.class,
        RecipesDuration.class,
        RecipesExcludedFood.class,
        RecipesFid.class,
        RecipesGroupingId.class,
        RecipesIngredient.class,
        RecipesKitchenware.class,
        RecipesMarketingProgram.class,
        RecipesMedia.class,
        RecipesOccasion.class,
        RecipesOperation.class,
        RecipesPack.class,
        RecipesParameter.class,
        RecipesPartner.class,
        RecipesPrivacyLevel.class,
        RecipesProgram.class,
        RecipesRecipe.class,
        RecipesRecipeType.class,
        RecipesBrand.class,
        RecipesResourceMedia.class,
        RecipesSequence.class,
        RecipesStep.class,
        RecipesTechnique.class,
        RecipesType.class,
        RecipesUnit.class,
        RecipesUtensil.class,
        RecipesVariant.class,
        RecipesYield.class,
        RecipesCreator.class,
        RecipesClassification.class,
        RecipesRealmInt.class,
        RecipesRealmString.class,
        RecipesFood.class
})
public class RecipesRealmModule {
}
