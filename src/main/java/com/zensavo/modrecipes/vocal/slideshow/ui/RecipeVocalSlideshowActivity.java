/*
 * Hosts the vocal slideshow fragment in its container, after applying the configured vocal theme.
 */
package com.zensavo.modrecipes.vocal.slideshow.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zensavo.modrecipes.BaseActivity;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;

/**
 * The screen of RecipeNavigationDictionary.VocalSlideshowPath: the slideshow of the vocal assistant,
 * in the module's vocal theme when one is configured.
 */
public class RecipeVocalSlideshowActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a positive theme id is applied; zero or less keeps the activity's own theme. The
        // theme is set before setContentView so the views are inflated with it.
        if (RecipesApi.getInstance().getModuleConfiguration().getVocalTheme() > 0) {
            setTheme(RecipesApi.getInstance().getModuleConfiguration().getVocalTheme());
        }
        setContentView(R.layout.activity_recipe_vocal_slideshow);
        // After a recreation the fragment manager restores the fragment under its tag. So a new
        // one is added only on first creation, and two never stack in the container.
        if (getSupportFragmentManager().findFragmentByTag(RecipeVocalSlideshowFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_vocal_slideshow_container, RecipeVocalSlideshowFragment.newInstance(), RecipeVocalSlideshowFragment.TAG)
                    .commit();
        }
    }
}
