/*
 * Exercises the recipe module's favourite listener as the app wires it, against a backend that
 * records favourites. It checks, adds and removes one recipe, and verifies the server collection,
 * the local Realm store and the tracking events along the way. It then checks that the query fails
 * after logout. Every call goes through a callback that pushes one string onto the shared answers
 * list; answer() waits for it and removes it, so each helper returns the result of its own call.
 */
package com.zensavo.cookeat.favorites.api;

import static com.zensavo.mod.user.api.UserTesting.await;
import static org.junit.Assert.assertEquals;

import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.favorites.api.beans.FavoritesIdentifier;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.FavoriteRoute;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class)
public class FavoritesApiTest {

    /**
     * FIFO queue filled by the callbacks and drained by answer(); every call is expected to add
     * exactly one entry.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void stopBackend() {
        CookeatTestApp.stop();
    }

    private String isFavorite(String recipeId) {
        RecipesApi.getInstance().getOnUserFavoriteListener().isUserFavorite(recipeId, new RecipeDetailPresenter.OnIsUserFavoriteListener() {
            @Override
            public void onIsUserFavoriteSuccess(boolean isFavorite) {
                answers.add(String.valueOf(isFavorite));
            }

            @Override
            public void onIsUserFavoriteFail() {
                answers.add("failed");
            }
        });
        return answer();
    }

    private String setFavorite(String recipeId, boolean favorite) {
        RecipesApi.getInstance().getOnUserFavoriteListener().setUserFavorite(recipeId, Collections.singletonList(recipeId), favorite,
                new RecipeDetailPresenter.OnSetUserFavoriteListener() {
                    @Override
                    public void onSetUserFavoriteSuccess() {
                        answers.add("ok");
                    }

                    @Override
                    public void onSetUserFavoriteFail() {
                        answers.add("failed");
                    }
                });
        return answer();
    }

    private String answer() {
        // Blocks until some callback has answered; removing index 0 keeps the answers in order, so
        // an extra answer would be read by the next call.
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /**
     * Counts the stored favourite identifiers whose id_db equals the recipe id, and closes the
     * Realm instance it opened.
     */
    private static long kept(String recipeId) {
        Realm realm = FavoritesApi.getInstance().getRealm();
        long kept = realm.where(FavoritesIdentifier.class).equalTo("id_db", recipeId).findAll().size();
        realm.close();
        return kept;
    }

    @Test
    public void theRecipeScreensFavouriteIsCheckedAddedAndRemovedOnTheServerWithItsEvents() {
        UserTesting.signUp("ann@mail.example");
        FavoriteRoute route = Backend.start().route(FavoriteRoute.class);

        assertEquals("false", isFavorite("r1"));
        assertEquals("ok", setFavorite("r1", true));
        // The first collection the route holds is expected to contain only r1 after the add.
        assertEquals("[r1]", route.collections.values().iterator().next().toString());
        assertEquals(1, kept("r1"));
        assertEquals("true", isFavorite("r1"));

        assertEquals("ok", setFavorite("r1", false));
        assertEquals("false", isFavorite("r1"));
        assertEquals(0, kept("r1"));
        List<String> sent = new ArrayList<>();
        for (Event event : Tracking.events()) {
            // Keeps only events whose type name contains FAVORITE, each paired with its recipe_id
            // parameter, so other tracked events do not affect the comparison.
            if (event.getType().toString().contains("FAVORITE")) sent.add(event.getType() + " " + Tracking.params(event).get("recipe_id"));
        }
        assertEquals("[FAVORITE_RECIPE r1, UNFAVORITE_RECIPE r1]", sent.toString());

        // signed out, the user has no collection: the check fails
        GSUserManager.getInstance().logoutHard();
        // With no signed-in user the query reports a failure rather than false.
        assertEquals("failed", isFavorite("r1"));
    }
}
