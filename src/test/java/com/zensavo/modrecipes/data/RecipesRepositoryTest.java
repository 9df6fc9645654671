/*
 * Runs the repository of a freshly started recipes module against the local Backend and checks its
 * cache: what it fetches, what it stores in Realm and under which cache policy, and when it
 * answers from the store instead of the network. Each call reports through a callback into the
 * shared mAnswer slot, which is cleared before the call and polled with RecipesTestApp.await.
 * Stored recipes are read and aged directly in Realm, and the backend's request log shows whether
 * a call reached the network.
 */
package com.zensavo.modrecipes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.cache.CachePolicy;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.beans.search.body.RecipesUnitBody;
import com.zensavo.modrecipes.search.SortType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecipesRepositoryTest {

    /**
     * Request line the backend logs for fetching variant V001; counting it shows whether a later
     * read went to the network.
     */
    private static final String VARIANT_PATH = "GET 127.0.0.1/common-api/v2/recipes/PRO/V001/";
    private Backend mBackend;
    private RecipesRepository mRepository;
    /**
     * Holds the last callback answer, a recipe, a unit body or a Throwable; it must be reset to
     * null before each call, or await would return on the previous answer.
     */
    private final Object[] mAnswer = new Object[1];

    @Before
    public void startModule() {
        // Starting the module for each test gives an empty store, a logged-out user and no
        // favourites; the repository is taken after the start.
        mBackend = RecipesTestApp.start();
        mRepository = RecipesApi.getInstance().getRecipesDataSource();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void fetchesARecipeThroughTheCacheThenServesItFromTheStore() throws Exception {
        RecipesRecipe recipe = variant("V001");
        assertEquals("Chicken curry", recipe.getTitle());
        RecipesRecipe stored = stored("V001");
        assertEquals("LAST_CONSULTED", stored.getCachePolicyIdentifier());
        assertEquals("Chicken curry", variant("V001").getTitle());
        // Only one variant request reached the backend, so the second read came from the store.
        assertEquals(1, Collections.frequency(mBackend.log, VARIANT_PATH));

        // a recipe in one yield: found by a search, then fetched by its variant, then from the store
        mAnswer[0] = null;
        // Looks the recipe up by id with yield 6; the answer is variant V001B, the variant for
        // that yield.
        mRepository.getRecipe("R001", "6", "APPLIANCE_GROUP_16", callback());
        RecipesTestApp.await(() -> mAnswer[0] != null);
        assertEquals("V001B", ((RecipesRecipe) mAnswer[0]).getFunctionalId());
        int requests = mBackend.log.size();
        mAnswer[0] = null;
        mRepository.getRecipe("R001", "6", "APPLIANCE_GROUP_16", callback());
        RecipesTestApp.await(() -> mAnswer[0] != null);
        assertEquals("V001B", ((RecipesRecipe) mAnswer[0]).getFunctionalId());
        // No request was added, so the second lookup by id was served without the network.
        assertEquals(requests, mBackend.log.size());
    }

    @Test
    public void syncsTheUnitsTwiceKeepsEachOnceAndFindsOne() throws Exception {
        for (int sync = 0; sync < 2; sync++) {
            mAnswer[0] = null;
            mRepository.syncUnits(new RecipesApi.RecipesUnitCallBack<RecipesUnitBody>() {
                @Override
                public void onResponse(RecipesUnitBody body, boolean isSuccess, int httpCode) {
                    mAnswer[0] = body;
                }

                @Override
                public void onFailure(Throwable t) {
                    mAnswer[0] = t;
                }
            });
            RecipesTestApp.await(() -> mAnswer[0] != null);
            assertEquals(8, ((RecipesUnitBody) mAnswer[0]).getRecipesUnits().size());
        }
        // Each sync reports 8 units and the store still holds 8 after the second one, so syncing
        // again does not duplicate them.
        assertEquals(8, RecipesApi.getInstance().getRealm().where(RecipesUnit.class).findAll().size());
        final RecipesUnit[] unit = new RecipesUnit[1];
        // unit[0] is read right after getUnit with no wait, so the unit must be delivered before
        // the call returns.
        mRepository.getUnit("UNIT_27", new GetRecipesUnitCallback() {
            @Override
            public void onSuccess(RecipesUnit found) {
                unit[0] = found;
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        assertEquals("g", unit[0].getName());
    }

    // the cache rules

    @Test
    public void aFavouriteIsKeptUnderTheFavouritePolicy() throws Exception {
        // A logged-in user with V001 as favourite makes the fetched recipe stored under FAVORITE
        // instead of LAST_CONSULTED.
        RecipesTestApp.sAuthenticated = true;
        RecipesTestApp.sFavorites.add("V001");
        variant("V001");
        assertEquals("FAVORITE", stored("V001").getCachePolicyIdentifier());
    }

    @Test
    public void anOutdatedRecipeIsServedWhileValidWhenTheServerFails() throws Exception {
        variant("V001");
        age("V001", 2);
        // With the server down, a two-day-old copy is still served; at fifteen days the same read
        // fails with a Throwable.
        Backend.stop();
        assertEquals("Chicken curry", variant("V001").getTitle());
        age("V001", 15);
        mAnswer[0] = null;
        mRepository.getRecipeFromVariant("V001", "APPLIANCE_GROUP_16", callback());
        RecipesTestApp.await(() -> mAnswer[0] != null);
        assertTrue(mAnswer[0] instanceof Throwable);
    }

    @Test
    public void trimmingAPolicyDeletesItsOldestRecipesOnly() throws Exception {
        RecipesTestApp.sAuthenticated = true;
        RecipesTestApp.sFavorites.add("V002");
        variant("V002");
        age("V002", 3);
        // With the favourites cleared, V003 and V004 are stored under LAST_CONSULTED, so V002 is
        // the oldest recipe but sits in the other policy.
        RecipesTestApp.sFavorites.clear();
        variant("V003");
        age("V003", 2);
        variant("V004");
        // Trimming LAST_CONSULTED removes its older recipe V003 and keeps the fresh V004, while
        // the favourite V002 is left alone.
        new RecipesLocalDataSource().trimCache(new CachePolicy("LAST_CONSULTED", 2, 0, 0));
        assertNull(stored("V003"));
        assertNotNull(stored("V004"));
        assertNotNull(stored("V002"));
    }

    @Test
    public void aRecipeLookedUpByIdAndAListSearchBothAnswer() throws Exception {
        final Object[] list = new Object[1];
        RecipesSearchBody body = RecipesSearchManager.getInstance()
                .getDefaultBody("fr", "GS_FR", SortType.POPULARITY, false, new ArrayList<RecipesAppliance>(), false);
        // The search and the lookup by id run at the same time, and the await below waits for both
        // answers.
        mRepository.searchRecipes(0, 10, null, body, false, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
            @Override
            public void onResponse(List<RecipesRecipe> recipes, RecipesPage page, boolean isSuccess, int httpCode) {
                list[0] = recipes;
            }

            @Override
            public void onFailure(Throwable t) {
                list[0] = t;
            }
        });
        mAnswer[0] = null;
        mRepository.getRecipe("R001", "6", "APPLIANCE_GROUP_16", callback());
        RecipesTestApp.await(() -> list[0] != null && mAnswer[0] != null);
        assertEquals("V001B", ((RecipesRecipe) mAnswer[0]).getFunctionalId());
        assertTrue(list[0] instanceof List);
    }

    /**
     * Fetches a variant for appliance group 16 and waits for the callback; a failure answer makes
     * the cast throw ClassCastException.
     */
    private RecipesRecipe variant(String variantId) throws Exception {
        mAnswer[0] = null;
        mRepository.getRecipeFromVariant(variantId, "APPLIANCE_GROUP_16", callback());
        RecipesTestApp.await(() -> mAnswer[0] != null);
        return (RecipesRecipe) mAnswer[0];
    }

    private RecipesApi.RecipeCallback<RecipesRecipe> callback() {
        return new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe recipe, boolean isSuccess, int httpCode) {
                mAnswer[0] = recipe;
            }

            @Override
            public void onFailure(Throwable t) {
                mAnswer[0] = t;
            }
        };
    }

    /**
     * Returns the stored recipe with that variant id, or null when Realm has none.
     */
    private static RecipesRecipe stored(String variantId) {
        return RecipesApi.getInstance().getRealm().where(RecipesRecipe.class).equalTo("functionalId", variantId).findFirst();
    }

    /** Makes the stored recipe as old as that many days. */
    private static void age(String variantId, int days) {
        Realm realm = RecipesApi.getInstance().getRealm();
        // Realm only lets a managed object change inside a write transaction, so the cache date is
        // set between begin and commit.
        realm.beginTransaction();
        stored(variantId).setCacheDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
        realm.commitTransaction();
    }
}
