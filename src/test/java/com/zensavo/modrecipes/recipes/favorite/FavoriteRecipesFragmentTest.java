/*
 * Checks that the favourites screen shows every favourite while the server answers, and only the
 * favourites fetched earlier once the server is down. Two variants are fetched first. The fragment
 * is then attached to a bare activity, and a presenter on the same repository loads three ids
 * twice, before and after the server stops. Each time, the header count and the list's item count
 * are both checked.
 */
package com.zensavo.modrecipes.recipes.favorite;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.data.RecipesRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRecipesFragmentTest {

    @After
    public void stopBackend() {
        // Backend.stop does nothing when no backend runs, so this is harmless after the test has
        // already stopped it.
        Backend.stop();
    }

    @Test
    public void loadsTheFavouritesAndFallsBackOnTheStoreWhenTheServerFails() throws Exception {
        RecipesTestApp.start();
        RecipesRepository repository = RecipesApi.getInstance().getRecipesDataSource();
        // the user has opened two of the three favourites: they are in the store
        final int[] stored = {0};
        for (String variant : new String[]{"V002", "V003"}) {
            repository.getRecipeFromVariant(variant, "APPLIANCE_GROUP_15", new RecipesApi.RecipeCallback<RecipesRecipe>() {
                @Override
                public void onResponse(RecipesRecipe recipe, boolean isSuccess, int httpCode) {
                    stored[0]++;
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
        // Both callbacks must have answered before the screen is shown, or the offline load could
        // find fewer stored recipes.
        RecipesTestApp.await(() -> stored[0] == 2);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FavoriteRecipesFragment fragment = FavoriteRecipesFragment.newInstance();
        FavoriteRecipesPresenter presenter = new FavoriteRecipesPresenter(fragment, repository,
                RecipesApi.getInstance().getOnUserInformationListener(), "fr", "GS_FR", RecipesSearchManager.getInstance());
        // commitNow attaches the fragment at once, so its views exist for the lookups that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final TextView count = (TextView) activity.findViewById(R.id.tv_header_recipes_recipe_count);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.frv_home);

        // V004 was never opened, yet with the server up all three come back.
        presenter.loadFavorites(new HashSet<>(Arrays.asList("V002", "V003", "V004")));
        RecipesTestApp.await(() -> "3 favorites".equals(count.getText().toString()) && list.getAdapter().getItemCount() == 3);

        // With the server stopped, the same three ids give only the two fetched before.
        Backend.stop();
        presenter.loadFavorites(new HashSet<>(Arrays.asList("V002", "V003", "V004")));
        RecipesTestApp.await(() -> "2 favorites".equals(count.getText().toString()) && list.getAdapter().getItemCount() == 2);
    }
}
