/*
 * FrameLayout that shows a titled list of utensil strings. The title is set once when the view is
 * built. setUtensilsList builds a new adapter on every call, and an empty set hides only the inner
 * list.
 */
package com.zensavo.modrecipes.recipe.detail.block.utensils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FLUtensils extends FrameLayout {
    private ListView mUtensilsList;

    public FLUtensils(Context context) {
        super(context);
        initView();
    }

    public FLUtensils(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FLUtensils(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_recipe_detail_simple_list, null);
        mUtensilsList = (ListView) view.findViewById(R.id.lv_recipe_detail_simple_list);
        ((TextView) view.findViewById(R.id.tv_recipe_detail_simple_list_title)).setText(getContext().getText(R.string.recipes_detail_product_utensils_title));
        addView(view);
    }

    /**
     * The set must be non-null, since size() is called on it directly.
     */
    public void setUtensilsList(Set<String> utensilsList) {
        if (utensilsList.size() > 0) {
            List<String> list = new ArrayList<>();
            // Copied because ArrayAdapter takes a List; the copy follows the set's iteration
            // order.
            list.addAll(utensilsList);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_ingredients_list, list);
            mUtensilsList.setAdapter(adapter);
            Utils.setListViewHeightBasedOnChildren(mUtensilsList);
            mUtensilsList.setVisibility(VISIBLE);
        } else {
            // The outer frame keeps its own visibility; only the inner list is hidden.
            mUtensilsList.setVisibility(GONE);
        }
    }
}
