package com.zensavo.modrecipes.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipes.RecipesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecipesApiTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void startsOnTheConfiguredServerAndOpensTheRecipesScreen() throws Exception {
        Backend backend = RecipesTestApp.start();
        final int[] count = {-1};
        RecipesApi.getInstance().getRecipesDataSource().getRecipeResultCount(null,
                RecipesSearchManager.getInstance().getFoodCookingSearchBody("fr", "GS_FR", "carrot"), false, new RecipesApi.RecipeListResultCount() {
                    @Override
                    public void onResponse(int recipes, boolean isSuccess, int httpCode) {
                        count[0] = recipes;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
        RecipesTestApp.await(() -> count[0] >= 0);
        assertEquals(6, count[0]);
        assertEquals("POST 127.0.0.1/common-api/recipes/search/", backend.log.get(backend.log.size() - 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(activity, RecipeNavigationDictionary.RecipesPath.TAG);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipesActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());
    }
}
