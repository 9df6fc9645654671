/*
 * Detail-page block that shows a recipe's yield and first pack in a PackYieldWidget and lets the
 * user pick among yield variants. Each load rebuilds a map from yield to functional id, covering
 * the recipe and its variants. That map decides whether the yield selector is active, supplies the
 * choices sent to the yield listener, and answers getVariantIdFromYield. getView must run first,
 * since the callbacks use the stored widget.
 */
package com.zensavo.modrecipes.recipe.detail.block.packyield;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesCourses;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesVariant;
import com.zensavo.modrecipes.beans.get.RecipesYield;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackYieldBlock implements RecipeDetailBlock {

    private PackYieldWidget mPackYieldWidget;

    private RecipesRecipe mRecipe;
    private OnPackClickListener mOnPackClickListener;
    private OnYieldClickListener mOnYieldClickListener;

    /**
     * Keys are displayed yield quantities and values are functional ids; insertion order puts the
     * loaded recipe's own yield first.
     */
    private Map<String, String> mVariantsMap;

    /**
     * While true, the yield selector stays disabled even when several yields exist.
     */
    private boolean mIsRecipeStarted;

    public PackYieldBlock() {
        mVariantsMap = new LinkedHashMap<>();
        mIsRecipeStarted = false;
    }

    @NonNull
    @Override
    public TYPE getType() {
        return TYPE.PACK_YIELD;
    }

    @NonNull
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mPackYieldWidget = (PackYieldWidget) inflater.inflate(R.layout.view_block_pack_yield, parent, false);
        return mPackYieldWidget;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        this.mRecipe = recipe;
        // Runs before the food-cooking check, so the map is filled even when the widget is hidden;
        // it dereferences the recipe, so onRecipeLoaded needs a non-null recipe.
        populateVariantMap(recipe);
        if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
            mPackYieldWidget.setVisibility(View.GONE);
        } else {
            mPackYieldWidget.setVisibility(View.VISIBLE);
            configureRecipeYieldAndPack(recipe);
        }
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {
        mIsRecipeStarted = isRecipeStarted;
        configureYieldSelector();
    }

    @Override
    public void onRecipeLoadedError() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void setOnPackClickListener(OnPackClickListener listener) {
        mOnPackClickListener = listener;
    }

    public void setOnYieldClickListener(OnYieldClickListener listener) {
        mOnYieldClickListener = listener;
    }

    @Nullable
    public String getVariantIdFromYield(String yieldValue) {
        return mVariantsMap.get(yieldValue);
    }

    private void configureRecipeYieldAndPack(RecipesRecipe recipe) {
        if (recipe != null) {
            setYieldValue(recipe);
            setPackValue(recipe);
            configureYieldSelector();
        }
    }

    private void setYieldValue(RecipesRecipe pRecipe) {
        if (pRecipe.getYield() != null) {
            RecipesYield yield = pRecipe.getYield();
            String sYieldText = yield.getQuantityDisplay() + " ";
            // A quantity of 1 or less picks the singular unit name: quantity 1 gives the display
            // quantity, a space and getName(), while quantity 2 uses getPluralName().
            if (yield.getQuantity() <= 1) {
                sYieldText += yield.getUnit().getName();
            } else {
                sYieldText += yield.getUnit().getPluralName();
            }
            String sYieldCourse = null;
            if (pRecipe.getCourses() != null && !pRecipe.getCourses().isEmpty()) {
                sYieldCourse = pRecipe.getCourses().first().getName();
            }
            mPackYieldWidget.setYieldValueDescription(sYieldCourse, sYieldText);
        }
    }

    private void setPackValue(final RecipesRecipe recipe) {
        List<RecipesPack> packList = recipe.getPacks();
        if (packList != null && !packList.isEmpty()) {
            // Only the first pack is shown; with no packs the pack part of the widget is left
            // untouched.
            final RecipesPack pack = packList.get(0);

            mPackYieldWidget.setPack(pack.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the recipe
                    // loaded still gets the click.
                    if (null != mOnPackClickListener) {
                        mOnPackClickListener.onPackClicked(pack, recipe.getFid().getFunctionalId(),
                                recipe.getLang());
                    }
                }
            });
        }
    }

    private void configureYieldSelector() {
        mPackYieldWidget.setIsYieldEnabled(mustShowYieldSelector());
        if (mustShowYieldSelector()) {
            mPackYieldWidget.getYieldView().setOnClickListener(createYieldClickListener());
        } else {
            mPackYieldWidget.getYieldView().setOnClickListener(null);
        }
    }

    /**
     * The returned listener reads mRecipe and mVariantsMap when clicked, so it reflects the most
     * recent load rather than the one current when it was created.
     */
    private View.OnClickListener createYieldClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRecipe && null != mRecipe.getYield()) {
                    // The plural unit name is sent whatever the quantity.
                    String yieldUnit = mRecipe.getYield().getUnit().getPluralName();

                    if (null != mOnYieldClickListener) {
                        mOnYieldClickListener.onYieldClicked(mVariantsMap.keySet().toArray(new String[0]),
                                mRecipe.getYield().getQuantityDisplay(), yieldUnit);
                    }
                }
            }
        };
    }

    private void populateVariantMap(RecipesRecipe recipe) {
        // Cleared first so that yields from an earlier recipe do not remain.
        mVariantsMap.clear();
        // A missing yield is keyed as "?". A duplicate key keeps its first position but takes the
        // later id: yield 4 with id A, then variants 2 with id B and 4 with id C, give {4=C, 2=B},
        // size 2.
        mVariantsMap.put(recipe.getYield() == null ? "?" : recipe.getYield().getQuantityDisplay(), recipe.getFid().getFunctionalId());
        if (null != recipe.getVariants()) {
            for (RecipesVariant variant : recipe.getVariants()) {
                mVariantsMap.put(variant.getYield() == null ? "?" : variant.getYield().getQuantityDisplay(), variant.getFid().getFunctionalId());
            }
        }
    }

    private boolean mustShowYieldSelector() {
        // Needs at least two distinct yield keys; in the example above the selector is active
        // unless the recipe has started.
        return mVariantsMap.size() > 1 && !mIsRecipeStarted;
    }

    public interface OnPackClickListener {
        void onPackClicked(RecipesPack recipesPack, String recipeFID, String recipeLang);
    }

    public interface OnYieldClickListener {
        void onYieldClicked(String[] variantsListYield, String yieldValue, String yieldUnit);
    }
}
