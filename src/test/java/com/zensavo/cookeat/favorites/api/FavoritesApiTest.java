package com.zensavo.cookeat.favorites.api;

import static com.zensavo.mod.user.api.UserTesting.await;
import static org.junit.Assert.assertEquals;

import com.zensavo.cookeat.favorites.api.beans.FavoritesIdentifier;
import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;
import com.zensavo.cookeat.favorites.data.FavoritesDataSource;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.data.remote.interceptors.HeaderInterceptor;
import com.zensavo.modcore.GSModuleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.FavoriteRoute;
import io.realm.Realm;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class FavoritesApiTest {

    private final List<String> answers = new ArrayList<>();

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** What a call answered: "true"/"false" for a check, "ok" or "refused" for a change. */
    private <T> FavoritesDataSource.Callback<T> told() {
        return new FavoritesDataSource.Callback<T>() {
            @Override
            public void onResponse(T response, boolean success) {
                answers.add(!success ? "refused" : response instanceof FavoritesRoot ? String.valueOf(((FavoritesRoot) response).isValue()) : "ok");
            }

            @Override
            public void onFailure(Throwable t) {
                answers.add("failed");
            }
        };
    }

    private String answer() {
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private static long kept(String recipeId) {
        Realm realm = FavoritesApi.getInstance().getRealm();
        long kept = realm.where(FavoritesIdentifier.class).equalTo("id_db", recipeId).findAll().size();
        realm.close();
        return kept;
    }

    @Test
    public void aSignedInUsersRecipeIsCheckedAddedAndRemovedOnTheFavouritesServer() {
        Backend backend = Backend.start();
        UserTesting.build(backend);
        UserTesting.signUp("ann@mail.example");
        // as the app configures the module: its base URL, API v2, the client that authenticates the user
        GSModuleConfig config = new GSModuleConfig.Builder(backend.url(), "PRO", "FR", "fr", "api-key")
                .setAPIVersion("v2")
                .setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor("api-key")).build())
                .build();
        FavoritesApi.initialize(RuntimeEnvironment.getApplication(), config);
        FavoritesApi.getInstance().resetAndReconfigure(config);
        FavoritesDataSource favorites = FavoritesApi.getInstance().getFavoritesDataSource();
        FavoriteRoute route = backend.route(FavoriteRoute.class);

        favorites.isFavorite("r1", this.<FavoritesRoot>told());
        assertEquals("false", answer());
        favorites.addToRemoteFavorite(Collections.singletonList("r1"), this.<List<String>>told());
        assertEquals("ok", answer());
        assertEquals("[r1]", route.collections.values().iterator().next().toString());
        assertEquals(1, kept("r1"));
        favorites.isFavorite("r1", this.<FavoritesRoot>told());
        assertEquals("true", answer());

        favorites.removeFromFavorite(Collections.singletonList("r1"), this.<List<String>>told());
        assertEquals("ok", answer());
        favorites.isFavorite("r1", this.<FavoritesRoot>told());
        assertEquals("false", answer());
        assertEquals(0, kept("r1"));

        // signed out, the user has no collection: the check is refused
        GSUserManager.getInstance().logoutHard();
        favorites.isFavorite("r1", this.<FavoritesRoot>told());
        assertEquals("refused", answer());
    }
}
