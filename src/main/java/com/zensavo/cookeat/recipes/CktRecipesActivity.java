package com.zensavo.cookeat.recipes;

import android.os.Bundle;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.bottomnavigation.BottomNavigationFragment;
import com.zensavo.cookeat.utils.Injection;
import com.zensavo.modrecipes.recipes.RecipesActivity;

/**
 * The app's main screen: the recipes module's list and search, with the app's bottom navigation
 * in R.id.fr_bottom.
 */
public class CktRecipesActivity extends RecipesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module's fragments, committed in super.onCreate, are added once the activity starts,
        // so they go in the containers of this layout, which also has the bottom one.
        setContentView(R.layout.activity_ckt_recipes);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fr_bottom, BottomNavigationFragment.newInstance())
                    .commit();
        }
        // asks for the cookie consent while the user hasn't given it
        Injection.providePrerequisitesCheckerFragment(getSupportFragmentManager());
    }
}
