/*
 * Shows the ingredients selected for the current recipe search as a horizontal strip with an
 * optional scale button, and passes user actions to a presenter. The list comes from the search
 * body held by the RecipesSearchManager singleton when the view is built. Later changes arrive
 * through the contract methods, which update the adapter, scroll to the end and recompute
 * visibility. setPresenter must be called before the user can tap anything, because every click
 * listener calls the presenter directly. The whole widget is hidden while the list is empty, and
 * the scale button follows the weighing configuration's availability flag.
 */
package com.zensavo.modrecipes.recipes.ingredients.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredientsAdapter;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredientsContract;

import java.util.List;

/**
 * Acts as the View side of the weighing-ingredients contract, and the presenter drives it through
 * the overridden methods below.
 */
public class RecipesIngredientSelectedWidget extends LinearLayout implements RecipesWeighingIngredientsContract.View {

    private ImageButton mBtnWeighing;
    private RecyclerView mRvIngredientsSelected;
    /**
     * Owns the displayed list; its item count decides the widget's visibility and the scroll
     * target.
     */
    private RecipesWeighingIngredientsAdapter mRecipesWeighingIngredientsAdapter;

    /**
     * Assigned only through setPresenter; the click listeners read it when a click happens, not
     * when they are created.
     */
    private RecipesWeighingIngredientsContract.Presenter mPresenter;

    public RecipesIngredientSelectedWidget(Context context) {
        super(context);
        initView();
    }

    public RecipesIngredientSelectedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecipesIngredientSelectedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public RecipesIngredientSelectedWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by all four constructors. It builds the child views, binds the adapter and listeners,
     * and then applies the initial visibility rules; those last two calls need the adapter and
     * button already assigned.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.header_ingredient_selected, this);

        mRvIngredientsSelected = (RecyclerView) findViewById(R.id.rv_recipes_ingredients_selected);
        // Nested scrolling is turned off so this horizontal list does not pass its scrolls to an
        // enclosing nested-scrolling parent.
        mRvIngredientsSelected.setNestedScrollingEnabled(false);

        mRvIngredientsSelected.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        List<RecipesWeighingIngredient> recipesWeighingIngredients = RecipesSearchManager.getInstance().getCurrentSearchBodyUsed().getIngredientsSelected();
        mRecipesWeighingIngredientsAdapter = new RecipesWeighingIngredientsAdapter(recipesWeighingIngredients);
        mRvIngredientsSelected.setAdapter(mRecipesWeighingIngredientsAdapter);

        mRecipesWeighingIngredientsAdapter.setOnItemClickListener(new RecipesWeighingIngredientsAdapter.OnItemClickListener() {
            @Override
            public void onIngredientItemDescOrWeighingClicked(RecipesWeighingIngredient ingredient) {
                mPresenter.onWeighingActionTriggered(ingredient.getIngredientId());
            }

            @Override
            public void onIngredientItemDeleteClicked(RecipesWeighingIngredient recipesWeighingIngredient) {
                mPresenter.removedWeighingIngredient(recipesWeighingIngredient);
            }
        });

        mBtnWeighing = (ImageButton) findViewById(R.id.btn_weighing);
        mBtnWeighing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null id means the weighing action starts from the scale button without a
                // particular ingredient.
                mPresenter.onWeighingActionTriggered(null);
            }
        });
        View divider = findViewById(R.id.v_divider);
        divider.setBackground(CharteUtils.getTintedDrawable(divider.getContext(),
                R.drawable.gs_moulinex_list_item_divider, R.attr.gs_content_color_light));

        manageLayoutDisplayState();
        manageScaleDisplayState();
    }

    @Override
    public void addWeighingIngredient(RecipesWeighingIngredient ingredient) {
        mRecipesWeighingIngredientsAdapter.addWeighingIngredient(ingredient);
        // The scroll runs before the visibility update so the newest item is in view once the
        // strip is shown.
        displayLastIngredient();
        manageLayoutDisplayState();
    }

    @Override
    public void removedWeighingIngredient(RecipesWeighingIngredient recipesWeighingIngredient) {
        mRecipesWeighingIngredientsAdapter.deleteWeighingIngredient(recipesWeighingIngredient);
        displayLastIngredient();
        manageLayoutDisplayState();
    }

    @Override
    public boolean isActive() {
        // Always reports the view as active, whatever its attached state.
        return true;
    }

    @Override
    public void manageLayoutDisplayState() {
        // An empty list hides the whole widget with GONE, so it takes no layout space.
        if (mRecipesWeighingIngredientsAdapter.getItemCount() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void manageScaleDisplayState() {
        // Reads the singleton configuration on each call, so calling this again picks up a changed
        // availability flag.
        if (RecipesApi.getInstance().getWeighingConfiguration().isAvailable()) {
            mBtnWeighing.setVisibility(View.VISIBLE);
        } else {
            mBtnWeighing.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(RecipesWeighingIngredientsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public List<RecipesWeighingIngredient> getWeighingIngredients() {
        return mRecipesWeighingIngredientsAdapter.getWeighingIngredients();
    }

    @Override
    public void refresh() {
        // Redraws every row without changing the list, for when items change in place.
        mRecipesWeighingIngredientsAdapter.notifyDataSetChanged();
    }

    private void displayLastIngredient() {
        int itemCount = mRecipesWeighingIngredientsAdapter.getItemCount();
        // With no items the target position would be -1, so nothing is scrolled; with 3 items it
        // scrolls to position 2.
        if (itemCount < 1) {
            return;
        }
        mRvIngredientsSelected.smoothScrollToPosition(itemCount - 1);
    }
}
