/*
 * Compound view, inflated from its layout, with a yield label, a course label shown only when set
 * and a pack label; the pack-yield block sets their texts and listeners through these methods.
 */
package com.zensavo.modrecipes.recipe.detail.block.packyield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

/**
 * The yield of the recipe (with its course), which opens the choice of another yield when enabled,
 * and the pack the recipe belongs to, hidden until one is set.
 */
public class PackYieldWidget extends FrameLayout {

    private TextView mTvYield;
    private TextView mTvCourse;
    private TextView mTvPack;

    public PackYieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added, so the layout's root becomes this frame's
        // child.
        View view = inflate(getContext(), R.layout.view_recipe_detail_pack_yield, null);
        mTvYield = (TextView) view.findViewById(R.id.tv_recipe_detail_yield);
        mTvCourse = (TextView) view.findViewById(R.id.tv_recipe_detail_yield_course);
        mTvPack = (TextView) view.findViewById(R.id.tv_recipe_detail_pack);
        addView(view);
    }

    public void setYieldValueDescription(String course, String yield) {
        mTvCourse.setText(course);
        // A null course hides its label.
        mTvCourse.setVisibility(course == null ? GONE : VISIBLE);
        mTvYield.setText(yield);
    }

    public void setPack(String packName, OnClickListener onClickListener) {
        mTvPack.setText(packName);
        // Once a pack is set its label stays visible; nothing here hides it again.
        mTvPack.setVisibility(VISIBLE);
        mTvPack.setOnClickListener(onClickListener);
    }

    public void setIsYieldEnabled(boolean isEnabled) {
        // Only the label's enabled state changes; its click listener is set by whoever gets
        // getYieldView.
        mTvYield.setEnabled(isEnabled);
    }

    /**
     * Lets the owner attach the click that opens the yield choice.
     */
    public View getYieldView() {
        return mTvYield;
    }
}
