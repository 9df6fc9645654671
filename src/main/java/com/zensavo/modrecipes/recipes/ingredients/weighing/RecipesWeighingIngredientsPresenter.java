/*
 * Keeps the View's ingredient list and the current search body's ingredient filters in step:
 * adding or removing an ingredient updates both, then notifies an optional state listener. It
 * holds no list of its own and reads the View's list for each duplicate check. Weighing requests
 * are only passed on to an optional action listener. Either listener may be null, and each is
 * checked before it is called.
 */
package com.zensavo.modrecipes.recipes.ingredients.weighing;

import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;

public class RecipesWeighingIngredientsPresenter implements RecipesWeighingIngredientsContract.Presenter {

    private RecipesWeighingIngredientsContract.View mView;
    private OnWeighingActionListener mOnWeighingActionListener;
    private OnWeighingIngredientsStateListener mOnWeighingIngredientsStateListener;

    public RecipesWeighingIngredientsPresenter(RecipesWeighingIngredientsContract.View view) {
        this.mView = view;
    }

    @Override
    public void refresh() {
        mView.refresh();
    }

    @Override
    public void addWeighingIngredient(String ingredientId) {
        // Compares the id with existing names, ignoring case; new entries use the id as both id
        // and name. For example, adding "Flour" while "flour" is listed counts as existing, and
        // nothing is added.
        boolean alreadyExist = false;
        for(RecipesWeighingIngredient existingWeighingIngredient : mView.getWeighingIngredients()) {
            if(existingWeighingIngredient.getName().equalsIgnoreCase(ingredientId)) {
                alreadyExist = true;
                break;
            }
        }
        if(!alreadyExist) {
            mView.addWeighingIngredient(new RecipesWeighingIngredient(ingredientId, ingredientId));
            // The filter group is added only for a new ingredient, so the search body gets no
            // repeats.
            RecipesSearchManager.getInstance().getCurrentSearchBodyUsed().addIngredientSelectedNestedFieldFiltersGroup(ingredientId, null);
        }
        // Fires even when the ingredient already existed, so the listener hears about every add
        // call.
        if(mOnWeighingIngredientsStateListener != null) {
            mOnWeighingIngredientsStateListener.onIngredientAdded();
        }
    }

    @Override
    public void removedWeighingIngredient(RecipesWeighingIngredient weighingIngredient) {
        mView.removedWeighingIngredient(weighingIngredient);
        // Removed by name, which matches the add path, where name and id are the same string.
        RecipesSearchManager.getInstance().getCurrentSearchBodyUsed().removeIngredientSelectedNestedFieldFiltersGroup(weighingIngredient.getName());
        if(mOnWeighingIngredientsStateListener != null) {
            mOnWeighingIngredientsStateListener.onIngredientRemoved();
        }
    }

    @Override
    public void setOnWeighingActionListener(OnWeighingActionListener onWeighingActionListener) {
        this.mOnWeighingActionListener = onWeighingActionListener;
    }

    @Override
    public void onWeighingActionTriggered(String ingredientId) {
        if(mOnWeighingActionListener != null) {
            mOnWeighingActionListener.onWeighingActionTriggered(ingredientId);
        }
    }

    @Override
    public void setOnWeighingIngredientsStateListener(OnWeighingIngredientsStateListener onWeighingIngredientsStateListener) {
        this.mOnWeighingIngredientsStateListener = onWeighingIngredientsStateListener;
    }

    public interface OnWeighingActionListener {
        void onWeighingActionTriggered(String ingredientId);
    }

    public interface OnWeighingIngredientsStateListener {
        void onIngredientAdded();
        void onIngredientRemoved();
    }
}
