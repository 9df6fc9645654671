/*
 * Maps a numeric difficulty score to a text row. Every constructor inflates the same child layout,
 * and setDifficultyDescription then either hides that row or shows a formatted label built from a
 * lowercased easy, medium or hard title. Scores are bucketed as 1–25 easy, 26–50 medium and above
 * 50 hard.
 */
package com.zensavo.modrecipes.ui.recipe.detail.block.difficulty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensavo.modrecipes.ui.R;

import java.util.Locale;

public class DifficultyWidget extends FrameLayout {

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
        // The layout is inflated without a parent and then attached with addView, making it this
        // FrameLayout's single child. The text view is looked up before that.
        mRootView = inflate(getContext(), R.layout.view_recipe_detail_difficulty, null);
        mTvDifficulty = (TextView) mRootView.findViewById(R.id.tv_recipe_detail_difficulty);
        addView(mRootView);
    }

    public void setDifficultyDescription(int difficulty) {
        String difficultyDescription;

        if (difficulty == -1) {
            // The row is set back to VISIBLE when a valid score is received.
            mRootView.setVisibility(GONE);
        } else {
            // Example: a score of 30 fails the first test and passes 25 < 30 ≤ 50, giving the
            // medium title.
            if (difficulty > 0 && difficulty <= 25) {
                // Titles are lowercased with the device's default locale so they can be inserted
                // into the label sentence.
                difficultyDescription = getContext().getString(R.string.recipes_filters_difficulty_easy_title).toLowerCase(Locale.getDefault());
            } else if (difficulty > 25 && difficulty <= 50) {
                difficultyDescription = getContext().getString(R.string.recipes_filters_difficulty_medium_title).toLowerCase(Locale.getDefault());
            } else if (difficulty > 50) {
                difficultyDescription = getContext().getString(R.string.recipes_filters_difficulty_hard_title).toLowerCase(Locale.getDefault());
            } else {
                // A score of 0 or any negative other than -1 lands here and is hidden the same way
                // as -1.
                mRootView.setVisibility(GONE);
                return;
            }
            mRootView.setVisibility(VISIBLE);
            // The format string receives the lowercased title as its single argument.
            mTvDifficulty.setText(getContext().getString(R.string.recipes_detail_difficulty_block_label, difficultyDescription));
        }

    }
}
