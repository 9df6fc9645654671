/*
 * Compound view that turns a numeric difficulty into a localized sentence, or hides itself
 * entirely when no difficulty is given.
 */
package com.zensavo.modrecipes.recipe.detail.block.difficulty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

/**
 * Difficulty Widget
 */
public class DifficultyWidget extends FrameLayout {

    /**
     * Root of the inflated layout; its visibility, not this FrameLayout's, is toggled to hide the
     * block.
     */
    private View mRootView;
    private TextView mTvDifficulty;

    public DifficultyWidget(Context context) {
        super(context);
        initView();
    }

    public DifficultyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DifficultyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mRootView = inflate(getContext(), R.layout.view_recipe_detail_difficulty, null);

        mTvDifficulty = (TextView) mRootView.findViewById(R.id.tv_recipe_detail_difficulty);

        addView(mRootView);
    }

    public void setDifficultyDescription(int difficulty) {
        // -1 means no difficulty and hides the block, leaving the previous text in place.
        if (difficulty == -1) {
            mRootView.setVisibility(GONE);
        } else {
            String difficultyWording;

            // Thresholds: 0 to 25 is easy, up to 50 is medium and above 50 is hard; for example 25
            // gives easy, 26 medium and 51 hard. The wording is lowercased before it goes into the
            // label template.
            if ((difficulty >= 0) && (difficulty <= 25)) {
                difficultyWording = getContext().getString(R.string.recipes_filters_difficulty_easy_title).toLowerCase();
            } else if (difficulty <= 50) {
                difficultyWording = getContext().getString(R.string.recipes_filters_difficulty_medium_title).toLowerCase();
            } else if (50 < difficulty) {
                difficultyWording = getContext().getString(R.string.recipes_filters_difficulty_hard_title).toLowerCase();
            } else {
                mRootView.setVisibility(GONE);
                return;
            }

            mTvDifficulty.setText(getContext().getString(R.string.recipes_detail_difficulty_block_label, difficultyWording));
            // Made visible again explicitly, since an earlier -1 may have hidden the root.
            mRootView.setVisibility(VISIBLE);
        }
    }
}
