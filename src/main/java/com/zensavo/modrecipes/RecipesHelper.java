package com.zensavo.modrecipes;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesSequence;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecipesHelper {

    /**
     * This method allows to know if the given recipe is a UGC one.
     *
     * @param recipesRecipe The recipe we want to know the nature.
     * @return TRUE if the recipe is a UGC, FALSE otherwise.
     */
    public static boolean isUGCRecipe(@NonNull RecipesRecipe recipesRecipe) {
        // The match ignores case. A null recipe type means not UGC. The recipe itself must not be
        // null.
        return (recipesRecipe.getRecipeType() != null && RecipesConstants.RecipeType.UGC.equalsIgnoreCase(recipesRecipe.getRecipeType().getKey()));
    }

    /**
     * This method allows to know if the given recipe is considered as new one or not. A recipe is
     * considered as new if its publication date is younger than the current date minus N (number
     * of days). N is a resources integer (recipes_number_of_days_for_new_label_availability).
     *
     * @param context       Application context.
     * @param recipesRecipe Recipe we want to know the novelty state.
     * @return TRUE if the recipe is younger than N days, FALSE otherwise.
     */
    public static boolean isNewRecipe(Context context, RecipesRecipe recipesRecipe) {
        // Example: with 7 days, a recipe published 6 days ago is new. One published exactly 7 days
        // ago is not, because after() is strict.
        final int NUMBER_OF_DAYS_FOR_NEW_LABEL_AVAILABILITY = context.getResources().getInteger(R.integer.recipes_number_of_days_for_new_label_availability);
        final long DIFFERENCE_IN_MILLIS = TimeUnit.DAYS.toMillis(NUMBER_OF_DAYS_FOR_NEW_LABEL_AVAILABILITY);
        // A null recipe or a null publication date gives false.
        return recipesRecipe != null
                && recipesRecipe.getPublicationDate() != null
                && recipesRecipe.getPublicationDate().after(new Date(System.currentTimeMillis() - DIFFERENCE_IN_MILLIS));
    }

    /**
     * This method allows you to know if the current recipe is lockable, i.e. its privacy level
     * is COMMUNITY.
     *
     * @param recipesRecipe Recipe object.
     * @return TRUE if the recipe can be locked or FALSE if not.
     */
    public static boolean isLockableRecipe(RecipesRecipe recipesRecipe) {
        // Exact, case-sensitive match, unlike isUGCRecipe. The recipe must not be null.
        return recipesRecipe.getPrivacyLevel() != null && RecipesConstants.PrivacyLevel.COMMUNITY.equals(recipesRecipe.getPrivacyLevel().getKey());
    }

    /**
     * Not implemented yet: always returns FALSE.
     *
     * @param recipesSteps       Steps objects.
     * @param applianceGroupList Keys of the devices.
     * @return FALSE.
     */
    public static boolean isSmartRecipe(List<RecipesStep> recipesSteps, String applianceGroupList) {
        return false;
    }

    /**
     * This method returns the first binary whose appliance group key matches the given key
     * (case insensitive).
     *
     * @param recipesBinaries List of recipe binaries.
     * @param applianceKey    Key of the devices.
     * @return Matching binary, or null if none.
     */
    public static RecipesBinary getBinary(List<RecipesBinary> recipesBinaries, String applianceKey) {
        // Stays null when the list or the key is null, or when no binary matches.
        RecipesBinary finalRecipesBinary = null;
        if (recipesBinaries != null && applianceKey != null) {
            for (RecipesBinary recipesBinary : recipesBinaries) {
                // Binaries with no appliance group are skipped. The first match wins and later
                // binaries of the same group are ignored.
                if (recipesBinary.getApplianceGroup() != null && applianceKey.equalsIgnoreCase(recipesBinary.getApplianceGroup().getKey())) {
                    finalRecipesBinary = recipesBinary;
                    break;
                }
            }
        }

        return finalRecipesBinary;
    }

    /**
     * This method allows to get the URL of the recipe binary for the giver appliance.
     *
     * @param recipesBinaries List of binaries.
     * @param applianceKey    ID of the appliance.
     * @return Link to the recipe image.
     */
    public static String getBinaryUrl(List<RecipesBinary> recipesBinaries, String applianceKey) {
        RecipesBinary recipesBinary = getBinary(recipesBinaries, applianceKey);
        if (recipesBinary != null) {
            return recipesBinary.getLink();
        }

        return null;
    }

    public static
    @DrawableRes
    int getLogoDrawableRes(String currentBrand) {
        // Default logo, also used for a null or unknown brand.
        int resId = R.drawable.ic_seb;

        if (currentBrand != null) {
            switch (currentBrand) {
                case RecipesConstants.Brand.MOULINEX:
                    resId = R.drawable.ic_moulinex;
                    break;
                case RecipesConstants.Brand.TEFAL:
                    resId = R.drawable.ic_tefal;
                    break;
                case RecipesConstants.Brand.KRUPS:
                    resId = R.drawable.ic_krups;
                    break;
            }
        }

        return resId;
    }

    /**
     * From a Recipe Id generate a list of id in this format:<br>
     * "{id}"<br>
     * "/v1/recipes/{id}/"
     *
     * @param recipeId Can be both UGC or Brand recipe id
     * @return a list with the two id format
     */
    public static List<String> getRecipeIdsInDCPFormat(String recipeId) {
        // Example: "42" gives ["42", "/v1/recipes/42/"].
        List<String> recipeIds = new ArrayList<>();
        recipeIds.add(recipeId);
        recipeIds.add("/v1/recipes/" + recipeId + "/");
        return recipeIds;
    }

    public static String getRatingLabel(@NonNull Context context, float currentRate) {

        // none rate
        if (currentRate <= 0) {
            return context.getString(R.string.recipes_detail_rating_none_android);
        }

        // rate
        String ratingLabel;
        // For Arabic, formatting with the French locale keeps Latin digits and writes the decimal
        // separator as a comma.
        if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "ar")) {
            // Rates above 5 are shown as 5.
            ratingLabel = String.format(Locale.FRANCE, context.getString(R.string.recipes_detail_rating_android), Math.min(currentRate, 5));
        } else {
            ratingLabel = context.getString(R.string.recipes_detail_rating_android, Math.min(currentRate, 5));
        }

        // Drops a zero decimal. Example: "4,0" or "4.0" becomes "4".
        if (ratingLabel.contains(".0")) {
            ratingLabel = ratingLabel.replace(".0", "");
        } else if (ratingLabel.contains(",0")) {
            ratingLabel = ratingLabel.replace(",0", "");
        }

        return ratingLabel;
    }

    /**
     * Caps the rating at 5 and reads it out of 5. A zero decimal is dropped, so "4,0" becomes "4".
     */
    public static String getRatingForAccessibility(Context context, float rating) {
        String label;
        if (rating > 0) {
            label = context.getString(R.string.recipes_detail_accessibility_rating_android, Math.min(rating, 5), 5);
        } else {
            label = context.getString(R.string.recipes_detail_accessibility_rating_none_android);
        }
        return label.replace(",0", "").replace(".0", "");
    }

    /**
     * True when any sequence for the given appliance (matched ignoring case) has more than one
     * operation. Any null input gives false.
     */
    public static boolean isMultiOperationStep(RecipesStep recipesStep, String applianceKey) {
        if(applianceKey != null && recipesStep != null && recipesStep.getSequences() != null) {
            for(RecipesSequence sequence : recipesStep.getSequences()) {
                if(sequence != null && sequence.getApplianceGroup() != null
                        && sequence.getApplianceGroup().getKey().equalsIgnoreCase(applianceKey)) {
                    if (sequence.getOperations() != null && sequence.getOperations().size() > 1) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
