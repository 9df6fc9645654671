/*
 * Turns WeighingManager data into state for the weighing ingredients view. loadRecipe fetches the
 * recipe's weighing ingredients, maps them to rows, offers their names for shopping lists, and
 * decides whether weighing is allowed. The click handlers consult the disabled flag that
 * loadRecipe sets. toggleWeightState changes the ingredient object held by the manager's provider,
 * which is found through the id stored by loadRecipe, and then refreshes that single row.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing;

import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientItemMapper;
import com.zensavo.cookeat.weighing.manager.WeighingIngredientProvider;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.util.ArrayList;
import java.util.List;

public class WeighingIngredientsPresenter implements WeighingIngredientsContract.Presenter {

    private WeighingIngredientsContract.View mView;
    private WeighingManager mWeighingManager;

    /**
     * This flag is only ever set to true, so once a recipe is unauthorized, weighing stays
     * disabled for the life of this presenter, even after later loads.
     */
    private boolean mIsWeighingDisable = false;
    /**
     * This field holds the recipe's grouping functional id, which toggleWeightState uses as the
     * provider key.
     */
    private String mRecipeFunctionalId;

    public WeighingIngredientsPresenter(WeighingIngredientsContract.View view, WeighingManager weighingManager) {
        this.mView = view;
        this.mWeighingManager = weighingManager;
    }

    @Override
    public void loadRecipe(RecipesRecipe recipe) {

        mRecipeFunctionalId = recipe.getGroupingId().getFunctionalId();


        // Load the list here
        List<WeighingIngredient> weighedIngredients = mWeighingManager.getWeighingIngredients(recipe, false);
        // A null list from the manager becomes an empty list, so the view still receives a row
        // list.
        mView.showWeighingIngredients(WeighingIngredientItemMapper.from(weighedIngredients != null
                ? weighedIngredients : new ArrayList<WeighingIngredient>()));

        List<String> ingredientsToAddInShoppingLists = new ArrayList<>();
        if (weighedIngredients != null) {
            for (WeighingIngredient weighingIngredient : weighedIngredients) {
                // The names keep the list order, so three weighing ingredients give three names.
                ingredientsToAddInShoppingLists.add(weighingIngredient.getNameDisplayed());
            }
        }
        // Show "Add to shopping list" button
        if (!ingredientsToAddInShoppingLists.isEmpty()) {
            // The button is shown only when at least one name exists, and this code never hides it
            // again.
            mView.showAddToShoppingListButton(recipe.getTitle(),
                    ingredientsToAddInShoppingLists);
        }
        // Disable weighing if not authorized, otherwise enable the button when there are weighable ingredients
        if (!mWeighingManager.isWeighingAuthorized(recipe)) {
            mIsWeighingDisable = true;
        } else {
            // When weighing is authorized, the button is enabled exactly when the recipe has
            // weighable ingredients.
            mView.showWeighingButton(mWeighingManager.hasWeightibleIngredients(recipe));
        }

    }

    @Override
    public void toggleWeightState(String ingredientId) {
        // loadRecipe must have run first, otherwise the key is null.
        WeighingIngredientProvider recipeWeighingIngredientProvider = mWeighingManager.getRecipeWeighingIngredientProvider(mRecipeFunctionalId);

        // Recipe not already loaded in the provider. Exiting
        if (recipeWeighingIngredientProvider == null) {
            return;
        }

        WeighingIngredient weighingIngredient = recipeWeighingIngredientProvider.getWeighingIngredient(ingredientId);

        // The flag is flipped on the provider's own object, so a later loadRecipe, such as the one
        // from onResume, can show the new state.
        if (weighingIngredient != null) {
            // change ingredient state
            weighingIngredient.setAlreadyWeighed(!weighingIngredient.isAlreadyWeighed());

            // Update item in the Adapter
            mView.updateRowItem(WeighingIngredientItemMapper.from(weighingIngredient));
        }
    }

    @Override
    public void manageWeighingClick() {
        if (mIsWeighingDisable) {
            // Both click paths check this flag first, so no dispatch or toggle happens while
            // weighing is disabled.
            mView.showWeighingDisable();
        } else {
            mView.dispatchWeighingButtonClick();
        }
    }

    @Override
    public void manageWeighingIngredientClick(String ingredientId, boolean isWeightible) {
        if (mIsWeighingDisable) {
            mView.showWeighingDisable();
        } else {
            // Weighable rows open weighing for that ingredient, while other rows are checked off
            // by hand.
            if (isWeightible) {
                // Let the view dispatch the ingredient click
                mView.dispatchWeighingIngredientClick(ingredientId);
            } else {
                // Change weight state
                toggleWeightState(ingredientId);
            }
        }
    }
}
