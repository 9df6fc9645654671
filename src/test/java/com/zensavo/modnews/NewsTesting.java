package com.zensavo.modnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zensavo.mod.imageloader.api.GSImageLoaderConfiguration;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSSyncCallback;
import com.zensavo.modnews.api.NewsApi;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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
        Resolution resolution = new Resolution("8x6", "16x12", "24x18", "32x24", "64x48");
        GSImageLoaderManager.init(application, new GSImageLoaderConfiguration.Builder()
                .useDefaultImpl()
                .logLevel(GSImageLoaderConfiguration.LOG_LEVEL.NONE)
                .withSizeManagement(false, "{size}", resolution, resolution, Resolution.RESOLUTION_TYPE.LOW)
                .build());
        return backend;
    }

    /** Syncs the news from the stand-in. */
    public static void sync() {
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
        idleUntil(() -> done[0]);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                Thread.yield();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
