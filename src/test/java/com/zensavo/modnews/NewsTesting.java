package com.zensavo.modnews;

import android.app.Application;

import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSSyncCallback;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modrecipes.RecipesTestApp;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The news module as the app sets it up, on the stand-in backend, for the FR market in French,
 * with an empty store.
 */
public final class NewsTesting {

    public static Backend start() {
        Backend backend = Backend.start();
        Application application = RuntimeEnvironment.getApplication();
        GSModuleConfig config = new GSModuleConfig.Builder(backend.url(), "PRO", "GS_FR", "fr", "key").build();
        NewsApi.initialize(application, config);
        NewsApi.getInstance().resetAndReconfigure(config);
        NewsApi.getInstance().deleteData();
        NewsApi.getInstance().setYoutubeApiKey("youtube-key");
        RecipesTestApp.startTheImageLoader(application);
        return backend;
    }

    /** Syncs the news from the stand-in. */
    public static void sync() throws Exception {
        final boolean[] done = new boolean[1];
        NewsApi.getInstance().sync(new GSSyncCallback() {
            @Override
            public void onSyncFinish() {
                done[0] = true;
            }

            @Override
            public void onSyncFail() {
                throw new AssertionError("sync failed");
            }
        });
        RecipesTestApp.await(() -> done[0]);
    }
}
