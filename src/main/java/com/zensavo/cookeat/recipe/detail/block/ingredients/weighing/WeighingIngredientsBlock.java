/*
 * A recipe detail block that lists ingredients with their weighing state and offers a weighing
 * button and an add-to-shopping-lists button. It is the View half of the contract with
 * WeighingIngredientsPresenter. The host calls getView, and then onRecipeLoaded passes the recipe
 * to the presenter, which calls back the show and update methods. Button and row clicks go to the
 * presenter, which either shows the disabled-weighing dialog or calls the dispatch methods. These
 * forward the last recipe ids to the listeners installed in the constructor. mContext is captured
 * in getView and used by those listeners and the dialog, so getView must run before any click or
 * dialog.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientItem;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientsAdapter;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.detail.block.ingredients.IngredientsBlock;

import java.util.Collections;
import java.util.List;

import zensavo.com.shoppinglist.api.ShoppingListApi;

/**
 * The recipe ids kept here are the ones the dispatch methods send at click time.
 */
public class WeighingIngredientsBlock implements RecipeDetailBlock, WeighingIngredientsContract.View {

    /**
     * Called from dispatchWeighingButtonClick with the grouping and variant ids of the last loaded
     * recipe.
     */
    public interface OnWeighingButtonClickListener {

        void onWeighingButtonClicked(String groupingId, String variantId);
    }

    /**
     * Called from dispatchWeighingIngredientClick for a weighable row, adding that row's
     * ingredient id.
     */
    public interface OnWeighingIngredientItemClickListener {

        void onWeighingIngredientItemClicked(String groupingId, String variantId, String ingredientId);
    }

    /**
     * The adapter is created once, in the constructor, and is reused by every getView call.
     */
    private WeighingIngredientsAdapter mWeighingIngredientsAdapter;
    private WeighingIngredientsContract.Presenter mPresenter;
    private IngredientsBlock.ShoppingActionListener mShoppingActionListener;
    private OnWeighingButtonClickListener mOnWeighingButtonClickListener;
    private OnWeighingIngredientItemClickListener mOnWeighingIngredientItemClickListener;
    private View mBtnAddToShoppingList;
    private Button mBtnWeighing;

    /**
     * Taken from the parent in getView. The listeners cast it to Activity and AppCompatActivity,
     * so it must be an AppCompatActivity when they run.
     */
    private Context mContext;

    /**
     * These ids are null until a recipe loads and are cleared again by onRecipeLoadedError, in
     * which case the dispatch methods send null ids.
     */
    private String mRecipeGroupingId;
    private String mRecipeVariantId;
    /**
     * Kept so that onResume can reload the rows; onRecipeLoadedError does not clear it.
     */
    private RecipesRecipe mRecipe;

    public WeighingIngredientsBlock() {
        this.mWeighingIngredientsAdapter = new WeighingIngredientsAdapter();
        // The recipe detail screen makes the block: it takes its presenter, its clicks open the
        // weighing screen through the recipes module's weighing listener, and "add to shopping
        // lists" makes a list in the shopping list module.
        setPresenter(new WeighingIngredientsPresenter(this, WeighingManager.getInstance()));
        setOnWeighingButtonClickListener(new OnWeighingButtonClickListener() {
            @Override
            public void onWeighingButtonClicked(String groupingId, String variantId) {
                // The whole-recipe button passes an empty ingredient list, while a row click
                // passes a single-element list.
                RecipesApi.getInstance().getOnWeighingButtonClickedListener().onSbSWeighingButtonClicked((Activity) mContext,
                        groupingId, variantId, Collections.<String>emptyList());
            }
        });
        setOnWeighingIngredientItemClickListener(new OnWeighingIngredientItemClickListener() {
            @Override
            public void onWeighingIngredientItemClicked(String groupingId, String variantId, String ingredientId) {
                RecipesApi.getInstance().getOnWeighingButtonClickedListener().onSbSWeighingButtonClicked((Activity) mContext,
                        groupingId, variantId, Collections.singletonList(ingredientId));
            }
        });
        setShoppingActionListener(new IngredientsBlock.ShoppingActionListener() {
            @Override
            public void onAddToShoppingListsClick(String recipeName, List<String> ingredientsNameList) {
                // The recipe title and the ingredient names come from the presenter through
                // showAddToShoppingListButton.
                ShoppingListApi.getInstance().createShoppingList((AppCompatActivity) mContext, recipeName, ingredientsNameList);
            }
        });
    }

    @Override
    @NonNull
    public TYPE getType() {
        return TYPE.INGREDIENTS;
    }

    @Override
    @NonNull
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_block_weighing_ingredients, parent, false);
        // Every later use of mContext depends on this assignment.
        mContext = parent.getContext();


        // Weighing button
        mBtnWeighing = (Button) root.findViewById(R.id.btn_weighing);
        mBtnWeighing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides whether this click shows the disabled dialog or reaches
                // dispatchWeighingButtonClick.
                mPresenter.manageWeighingClick();
            }
        });

        RecyclerView rvWeighingIngredients = (RecyclerView) root.findViewById(R.id.rv_weighing_ingredients);
        rvWeighingIngredients.setNestedScrollingEnabled(false);
        rvWeighingIngredients.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvWeighingIngredients.setAdapter(mWeighingIngredientsAdapter);

        mWeighingIngredientsAdapter.setOnItemClickListener(new WeighingIngredientsAdapter.OnItemClickListener() {
            @Override
            public void onIngredientItemClicked(String ingredientId, boolean isWeightible) {
                // The adapter reports whether the row can be weighed: weighable rows go to the
                // weighing screen, and other rows toggle their already-weighed state.
                mPresenter.manageWeighingIngredientClick(ingredientId, isWeightible);
            }
        });

        // Shopping button
        mBtnAddToShoppingList = root.findViewById(R.id.ll_add_to_shopping_lists);
        // The button stays hidden until the presenter finds at least one ingredient name to offer.
        mBtnAddToShoppingList.setVisibility(View.GONE);


        return root;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        mRecipe = recipe;
        // A null recipe leaves the ids from the previous recipe unchanged.
        if (recipe != null) {
            mRecipeGroupingId = recipe.getGroupingId().getFunctionalId();
            mRecipeVariantId = recipe.getFunctionalId();
        }

        // The presenter answers by calling showWeighingIngredients, and possibly
        // showAddToShoppingListButton and showWeighingButton.
        mPresenter.loadRecipe(recipe);

    }

    @Override
    public void onRecipeLoadedError() {
        // mRecipe is kept, so a later onResume still reloads the last recipe that loaded
        // successfully.
        mRecipeGroupingId = null;
        mRecipeVariantId = null;

    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Back from the weighing screen, the rows show the states that it left.
     */
    @Override
    public void onResume() {
        // mRecipe is still null before the first load, so nothing is reloaded yet.
        if (mRecipe != null) {
            mPresenter.loadRecipe(mRecipe);
        }
    }

    @Override
    public void setPresenter(WeighingIngredientsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showWeighingButton(boolean isActivated) {
        // The presenter calls this only when weighing is authorized; otherwise the button keeps
        // its layout state and its clicks lead to the disabled dialog.
        mBtnWeighing.setEnabled(isActivated);
    }

    @Override
    public void showWeighingIngredients(List<WeighingIngredientItem> listWeighingIngredient) {
        mWeighingIngredientsAdapter.setWeighingIngredients(listWeighingIngredient);
    }

    @Override
    public void updateRowItem(WeighingIngredientItem weighingIngredientItem) {
        // Only the changed row is refreshed, not the whole list.
        mWeighingIngredientsAdapter.updateWeighingIngredient(weighingIngredientItem);

    }

    @Override
    public void showAddToShoppingListButton(final String title, final List<String> ingredientsToAddInShoppingLists) {
        // Each call replaces the click listener, so a click always uses the title and names from
        // the latest load.
        mBtnAddToShoppingList.setVisibility(View.VISIBLE);
        mBtnAddToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShoppingActionListener != null) {
                    mShoppingActionListener.onAddToShoppingListsClick(title, ingredientsToAddInShoppingLists);
                }
            }
        });
    }

    public void setShoppingActionListener(IngredientsBlock.ShoppingActionListener listener) {
        mShoppingActionListener = listener;
    }

    public void setOnWeighingButtonClickListener(OnWeighingButtonClickListener onWeighingButtonClickListener) {
        mOnWeighingButtonClickListener = onWeighingButtonClickListener;
    }

    public void setOnWeighingIngredientItemClickListener(OnWeighingIngredientItemClickListener onWeighingIngredientItemClickListener) {
        mOnWeighingIngredientItemClickListener = onWeighingIngredientItemClickListener;
    }

    @Override
    public void showWeighingDisable() {
        // The dialog has a single OK button, which only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.GSDialogTheme);
        builder.setTitle(R.string.recipes_detail_recipeinprogress_alert_title);
        builder.setMessage(mContext.getString(R.string.recipes_detail_recipeinprogress_alert_message_weighing));
        builder.setPositiveButton(R.string.recipes_detail_weighing_disable_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void dispatchWeighingButtonClick() {
        if (mOnWeighingButtonClickListener != null) {
            // The ids are those from the last successful onRecipeLoaded, or null after a load
            // error.
            mOnWeighingButtonClickListener.onWeighingButtonClicked(mRecipeGroupingId, mRecipeVariantId);
        }
    }

    @Override
    public void dispatchWeighingIngredientClick(String ingredientId) {
        if (mOnWeighingIngredientItemClickListener != null) {
            // The ingredient id comes from the clicked row, and the recipe ids come from the last
            // load.
            mOnWeighingIngredientItemClickListener.onWeighingIngredientItemClicked(mRecipeGroupingId, mRecipeVariantId, ingredientId);
        }
    }
}
