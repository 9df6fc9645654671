/*
 * Inflates its inner layout once in the constructor and caches three text views; callers then push
 * each part through its own setter, so the name, description and facet summary can be updated
 * independently.
 */
package com.zensavo.modrecipes.recipe.detail.block.foodcooking;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.foodcooking.FoodCookingUtils;

/**
 * Shows a cooking mode's name, an optional description, and a one-line summary built from its
 * freshness, cutting, yield and cooking facets.
 */
public class FoodCookingFacetsWidget extends FrameLayout {

    private TextView mTvCookingName;
    private TextView mTvCookingDescription;
    private TextView mTvFacets;

    public FoodCookingFacetsWidget(Context context) {
        super(context);
        initView();
    }

    public FoodCookingFacetsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FoodCookingFacetsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_food_cooking_facet_widget, null);

        mTvCookingName = (TextView) view.findViewById(R.id.tv_food_cooking_result_cooking_name);
        mTvCookingDescription = (TextView) view.findViewById(R.id.tv_food_cooking_result_description);
        mTvFacets = (TextView) view.findViewById(R.id.tv_food_cooking_result_summary);

        addView(view);
    }

    public void setCookingMode(String cookingMode) {
        // The name is set as given, with no empty check, unlike the description.
        mTvCookingName.setText(cookingMode);
    }

    public void setCookingDescription(String cookingDescription) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the description view;
        // its old text stays but is not shown.
        if (TextUtils.isEmpty(cookingDescription)) {
            mTvCookingDescription.setVisibility(View.GONE);
        } else {
            mTvCookingDescription.setText(cookingDescription);
            // Visibility is restored explicitly because an earlier empty value may have hidden the
            // view.
            mTvCookingDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four facets are passed through unchanged, in freshness, cutting, yield, cooking order.
     */
    public void setFacets(String freshness, String cutting, String yield, String cooking) {
        // How missing facets appear is decided by FoodCookingUtils.buildSummaryString, not here.
        mTvFacets.setText(FoodCookingUtils.buildSummaryString(freshness, cutting, yield, cooking));
    }
}
