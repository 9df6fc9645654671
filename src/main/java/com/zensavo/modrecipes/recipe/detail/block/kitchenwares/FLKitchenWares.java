/*
 * Wraps a two-column grid list of kitchenware items inside a FrameLayout. Every constructor builds
 * the inner view and its KitchenWaresAdapter, so setWaresList can be called on any instance, and
 * new data goes straight to that one adapter.
 */
package com.zensavo.modrecipes.recipe.detail.block.kitchenwares;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.beans.get.RecipesKitchenware;
import com.zensavo.modrecipes.recipe.detail.adapter.KitchenWaresAdapter;

import java.util.List;

public class FLKitchenWares extends FrameLayout {
    private KitchenWaresAdapter mAdapter;

    public FLKitchenWares(Context context) {
        super(context);
        initView(context);
    }

    public FLKitchenWares(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FLKitchenWares(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout params of the XML root are not applied here;
        // addView at the end attaches it as the only child of this frame.
        View view = inflate(getContext(), R.layout.view_recipe_detail_kitchenwares, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.tv_kitchenwares_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new KitchenWaresAdapter(context);
        recyclerView.setAdapter(mAdapter);
        addView(view);
    }

    public void setWaresList(List<RecipesKitchenware> wares) {
        mAdapter.setData(wares);
    }
}
