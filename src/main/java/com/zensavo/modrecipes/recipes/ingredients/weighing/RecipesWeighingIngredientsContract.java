/*
 * MVP contract for the weighing-ingredients screen. The View holds and shows the list, and the
 * Presenter handles user actions, updates the View and the shared search body, and passes events
 * on to listeners. The Presenter reads the current list back through View.getWeighingIngredients
 * before each add.
 */
package com.zensavo.modrecipes.recipes.ingredients.weighing;

import com.zensavo.modrecipes.core.BaseView;

import java.util.List;

public interface RecipesWeighingIngredientsContract {
    interface View extends BaseView<Presenter> {
        void refresh();
        void manageScaleDisplayState();
        void manageLayoutDisplayState();
        void setPresenter(Presenter presenter);
        /**
         * The presenter scans this list before adding, so this list decides whether an ingredient
         * counts as already present.
         */
        List<RecipesWeighingIngredient> getWeighingIngredients();
        void addWeighingIngredient(RecipesWeighingIngredient weighingIngredient);
        void removedWeighingIngredient(RecipesWeighingIngredient weighingIngredient);
    }

    interface Presenter {
        void refresh();
        void addWeighingIngredient(String ingredientId);
        void removedWeighingIngredient(RecipesWeighingIngredient weighingIngredient);
        /**
         * ingredientId is passed unchanged to the OnWeighingActionListener, if one is set.
         */
        void onWeighingActionTriggered(String ingredientId);
        void setOnWeighingActionListener(RecipesWeighingIngredientsPresenter.OnWeighingActionListener onWeighingActionListener);
        void setOnWeighingIngredientsStateListener(RecipesWeighingIngredientsPresenter.OnWeighingIngredientsStateListener onWeighingIngredientsStateListener);
    }
}
