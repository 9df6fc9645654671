/*
 * Defines the screen-to-logic protocol for the weighing ingredients block. The presenter pushes
 * state to the view through the show methods and updateRowItem. Clicks go from the view to the
 * presenter's manage methods. When weighing is allowed, the presenter hands each click back to the
 * view's dispatch methods, which open the weighing flow.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing;

import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientItem;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.util.List;

public interface WeighingIngredientsContract {

    interface View {

        void setPresenter(WeighingIngredientsContract.Presenter presenter);

        void showWeighingIngredients(List<WeighingIngredientItem> listWeighingIngredient);

        void showWeighingButton(boolean isActivated);

        void updateRowItem(WeighingIngredientItem weighingIngredientItem);

        void showAddToShoppingListButton(String title, List<String> ingredientsToAddInShoppingLists);

        /**
         * Shown in place of any weighing action when weighing is not authorized for the recipe.
         */
        void showWeighingDisable();

        void dispatchWeighingButtonClick();

        void dispatchWeighingIngredientClick(String ingredientId);

    }

    interface Presenter {

        void loadRecipe(RecipesRecipe recipe);

        /**
         * Flips the already-weighed flag of one ingredient; it is used for rows that cannot be
         * weighed.
         */
        void toggleWeightState(String ingredientId);

        void manageWeighingClick();

        void manageWeighingIngredientClick(String ingredientId, boolean isWeightible);


    }
}
