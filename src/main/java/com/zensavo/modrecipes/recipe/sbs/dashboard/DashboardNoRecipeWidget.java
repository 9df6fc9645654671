package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zensavo.modrecipes.R;

/**
 * Shown on a dashboard card when no recipe runs: a word and the "show me" button.
 */
public class DashboardNoRecipeWidget extends FrameLayout {

    public DashboardNoRecipeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_dashboard_no_recipe, this);
    }

    public void setOnShowMeButtonClickListener(OnClickListener listener) {
        findViewById(R.id.bt_dashboard_no_recipe_show_me).setOnClickListener(listener);
    }
}
