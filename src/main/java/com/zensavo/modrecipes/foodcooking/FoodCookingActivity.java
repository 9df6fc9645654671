/*
 * A screen that hosts the food cooking fragment and connects it to a presenter. onCreate reads the
 * marketing food, recipe name and image URL from the launch URI. It then reuses or creates the
 * fragment, and builds the search body and the set of appliance domains from the module
 * configuration. A presenter is created around these values and attached before the fragment is
 * placed in the container.
 */
package com.zensavo.modrecipes.foodcooking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.modrecipes.BaseActivity;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;

import java.util.HashSet;
import java.util.Set;

public class FoodCookingActivity extends BaseActivity {

    private FoodCookingFragment mFoodCookingFragment;
    private String mMarketingFood;
    private String mRecipeName;
    private String mRecipeImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom theme is applied only when the configured resource id is positive. It must be
        // set before setContentView so that the layout inflates with it.
        if (RecipesApi.getInstance().getModuleConfiguration().getFoodCookingTheme() > 0) {
            setTheme(RecipesApi.getInstance().getModuleConfiguration().getFoodCookingTheme());
        }

        setContentView(R.layout.activity_food_cooking);

        Intent intent = getIntent();
        Uri data = intent.getData();

        // Missing query parameters fall back to empty strings. With no URI at all, the three
        // fields stay null and are passed on as null.
        if (data != null) {
            mMarketingFood = UriQueryParameterHelper.getStringQueryParameter(data, "EXTRA_MARKETING_FOOD", "");
            mRecipeName = UriQueryParameterHelper.getStringQueryParameter(data, "EXTRA_RECIPE_NAME", "");
            mRecipeImageUrl = UriQueryParameterHelper.getStringQueryParameter(data, "EXTRA_RECIPE_IMAGE_URL", "");
        }

        // After recreation the fragment manager may already hold the fragment under this tag.
        // Reusing it avoids adding a duplicate.
        mFoodCookingFragment = (FoodCookingFragment) getSupportFragmentManager().findFragmentByTag(FoodCookingFragment.TAG);

        if (mFoodCookingFragment == null) {
            mFoodCookingFragment = FoodCookingFragment.newInstance(mRecipeName, mRecipeImageUrl);
        }

        RecipesSearchBody searchBody = RecipesSearchManager
                .getInstance()
                .getFoodCookingSearchBody(
                        RecipesApi.getInstance().getModuleConfiguration().getLang(),
                        RecipesApi.getInstance().getModuleConfiguration().getMarket(),
                        mMarketingFood);

        // A set is used, so appliances that share a domain add it only once.
        Set<String> appliances = new HashSet<>();
        for (RecipesAppliance recipesAppliance : RecipesApi.getInstance().getSelectedAppliances()) {
            appliances.add(recipesAppliance.getDomain());
        }

        // A new presenter is built on every onCreate, even when the fragment was reused. The
        // fragment therefore gets a presenter tied to the current intent.
        FoodCookingPresenter foodCookingPresenter = new FoodCookingPresenter(
                mFoodCookingFragment,
                searchBody,
                RecipesApi.getInstance().getRecipesDataSource(),
                RecipesSearchManager.getInstance().getSelectedWeighingIngredient(mRecipeName),
                appliances);
        mFoodCookingFragment.setPresenter(foodCookingPresenter);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mFoodCookingFragment, FoodCookingFragment.TAG)
                .commit();

    }
}
