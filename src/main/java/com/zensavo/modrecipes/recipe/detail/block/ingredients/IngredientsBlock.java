/*
 * Recipe detail block for ingredients: getView inflates an FLIngredients view and wires its scale
 * tile events to a listener, and onRecipeLoaded fills the view with one bullet line per distinct
 * ingredient description. A tap on the add-to-shopping-lists row hands the recipe title and the
 * raw descriptions to a ShoppingActionListener. getView must run before onRecipeLoaded or
 * showScaleDeclarationTile, since both use the view field it sets.
 */
package com.zensavo.modrecipes.recipe.detail.block.ingredients;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.detail.view.ScaleDeclarationTile;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IngredientsBlock implements RecipeDetailBlock {

    private FLIngredients mIngredientsView;
    private ShoppingActionListener mShoppingActionListener;
    private ScaleDeclarationTileListener mScaleDeclarationTileListener;

    @Override
    @NonNull
    public TYPE getType() {
        return TYPE.INGREDIENTS;
    }

    @NonNull
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mIngredientsView = (FLIngredients) inflater.inflate(R.layout.view_block_ingredients, parent, false);
        // The anonymous listeners read mScaleDeclarationTileListener when the event fires, so it
        // may be set before or after getView; while it is null, taps and dismisses are dropped.
        mIngredientsView.setOnScaleDeclarationTileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScaleDeclarationTileListener != null) {
                    mScaleDeclarationTileListener.onTileClicked();
                }
            }
        });
        mIngredientsView.setOnScaleDeclarationTileDismissListener(new ScaleDeclarationTile.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mScaleDeclarationTileListener != null) {
                    mScaleDeclarationTileListener.onTileDismissed();
                }
            }
        });
        return mIngredientsView;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        // Shown first; configureViewHolderIngredients may then hide it again when there are no
        // ingredients.
        mIngredientsView.setVisibility(View.VISIBLE);
        configureViewHolderIngredients(recipe);
    }

    @Override
    public void onRecipeLoadedError() {
        // Do nothing here
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {
        // Do nothing
    }

    public void setShoppingActionListener(ShoppingActionListener shoppingActionListener) {
        mShoppingActionListener = shoppingActionListener;
    }

    public void setScaleDeclarationTileListener(ScaleDeclarationTileListener scaleDeclarationTileListener) {
        mScaleDeclarationTileListener = scaleDeclarationTileListener;
    }

    public void showScaleDeclarationTile(boolean isDeclarationRequired) {
        mIngredientsView.showScaleDeclarationTile(isDeclarationRequired);
    }

    /*
    * PRIVATE METHODS
    */
    private void configureViewHolderIngredients(final RecipesRecipe recipe) {
        if (recipe != null) {
            RealmList<RecipesIngredient> ingredients = recipe.getIngredients();

            // The set drops duplicate bullet lines for display while keeping first-seen order; the
            // list keeps every description, duplicates included, without the bullet. For example
            // salt, salt, flour shows two rows, "• salt" and "• flour", but the shopping callback
            // gets all three names.
            final Set<String> ingredientsList = new LinkedHashSet<>();
            final List<String> ingredientsNameList = new ArrayList<>();

            // A null ingredient list is treated like an empty one, which hides the block.
            if (recipe.getIngredients() != null) {
                for (RecipesIngredient ingredient : ingredients) {
                    ingredientsList.add("\u2022 " + ingredient.getApplicationDescription());
                    ingredientsNameList.add(ingredient.getApplicationDescription());
                }
            }

            if (ingredientsList.isEmpty()) {
                mIngredientsView.setVisibility(View.GONE);
            } else {
                mIngredientsView.setVisibility(View.VISIBLE);
                mIngredientsView.setIngredientsList(ingredientsList);

                // Each reload installs a new listener that captures this recipe and its name list,
                // replacing the previous one on the view.
                mIngredientsView.setOnAddToShoppingListsViewClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Send this event to the ShoppingActionListener and let him manage it
                        if (mShoppingActionListener != null) {
                            mShoppingActionListener.onAddToShoppingListsClick(recipe.getTitle(), ingredientsNameList);
                        }
                    }
                });
            }
        }
    }

    /*
     * Interfaces
     */
    public interface ShoppingActionListener {
        /**
         * Receives the recipe title and the ingredient descriptions in recipe order, duplicates
         * kept.
         */
        void onAddToShoppingListsClick(String recipeName, List<String> ingredientsNameList);
    }

    /**
     * Notified of taps on and dismissals of the scale declaration tile inside the ingredients
     * view.
     */
    public interface ScaleDeclarationTileListener {
        void onTileClicked();
        void onTileDismissed();
    }
}
