/*
 * Delays the collection of search events so that a burst of searches yields only the last one.
 * Each startDelayed call cancels the task still waiting, if any, and posts a new one. The new task
 * collects its event after five seconds, on the handler's thread.
 */
package com.zensavo.modrecipes.analytics;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.modrecipes.api.RecipesApi;

public class SearchCollectEventDelayed {

    /**
     * Created without a looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    private static final Handler HANDLER = new Handler();

    private static SearchCollectEventDelayed sInstance;

    /**
     * In milliseconds, so a search is collected five seconds after the last call.
     */
    private static final int SEARCH_DELAY = 5000;

    private boolean mHasPendingTask = false;
    private Runnable mLastTask;


    private SearchCollectEventDelayed() {
    }

    public static SearchCollectEventDelayed getInstance() {
        if (sInstance == null) {
            sInstance = new SearchCollectEventDelayed();
        }
        return sInstance;
    }

    void startDelayed(@Nullable final RecipeSearchEvent recipeSearchEvent) {

        if (recipeSearchEvent == null) {
            return;
        }

        // Cancel the pending event so only the latest search is collected
        if (mHasPendingTask) {
            HANDLER.removeCallbacks(mLastTask);
        }
        initRunnable(recipeSearchEvent);

        HANDLER.postDelayed(mLastTask, SEARCH_DELAY);

        mHasPendingTask = true;
    }

    private void initRunnable(final RecipeSearchEvent recipeSearchEvent) {
        mLastTask = new Runnable() {
            @Override
            public void run() {
                // The collector is looked up when the task runs, not when it was queued.
                GSEventCollector gsEventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
                if (gsEventCollector == null) {
                    return;
                }

                gsEventCollector.collectEvent(recipeSearchEvent);

                mHasPendingTask = false;
            }
        };
    }

}
