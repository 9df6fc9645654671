/*
 * Checks NewsListFragment against the Backend's news. On a large screen, a filtered list shows a
 * staggered grid in which an odd last item spans both columns. Offline, the fragment shows the
 * stored news with a toast and syncs again on reconnect. A failed sync with an empty store shows
 * the no-news text. show attaches the fragment to a bare activity and records each selected news
 * in mSelected.
 */
package com.zensavo.modnews.presenters.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zensavo.modcore.filter.AbsGSFilter;
import com.zensavo.modnews.NewsTesting;
import com.zensavo.modnews.R;
import com.zensavo.modnews.api.NewsFilter;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and only the
     * listener from show fills it.
     */
    private final List<NewsObjects> mSelected = new ArrayList<>();

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private AppCompatActivity show(NewsListFragment fragment) {
        fragment.addOnNewsSelectedListener(mSelected::add);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreensShowAGridWhoseOddLastNewsSpansBothColumns() throws Exception {
        NewsTesting.start();
        final NewsListFragment fragment = NewsListFragment.newInstance("News", new NewsFilter()
                .appliances(AbsGSFilter.CLAUSE.EQUALS, "APPLIANCE_8"));
        show(fragment);
        RecipesTestApp.await(() -> fragment.isSynced);
        // Measuring and laying out the list by hand at 1200 by 4000 makes it bind its children, so
        // getChildAt can reach them.
        fragment.mNewsRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.mNewsRecyclerView.layout(0, 0, 1200, 4000);

        // The APPLIANCE_8 filter is expected to leave three news. With two columns the third is
        // alone on its row and spans both, while the second does not.
        assertEquals(3, fragment.mRecyclerViewAdapter.getItemCount());
        View last = fragment.mNewsRecyclerView.getChildAt(2);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) last.getLayoutParams()).isFullSpan());
        assertEquals(false, ((StaggeredGridLayoutManager.LayoutParams) fragment.mNewsRecyclerView.getChildAt(1).getLayoutParams()).isFullSpan());

        fragment.mNewsRecyclerView.getChildAt(0).performClick();
        // Clicking the first child must reach the listener with news n-fr-04.
        assertEquals("n-fr-04", mSelected.get(0).getId());
    }

    @Test
    public void offlineItShowsTheStoredNewsWithAWarningAndSyncsOnceBackOnline() throws Exception {
        Backend backend = NewsTesting.start();
        // The first sync stores the news and logs one GET of the news path before the network is
        // cut.
        NewsTesting.sync();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Replacing the active network with a disconnected Wi-Fi one makes the fragment see no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        final NewsListFragment fragment = NewsListFragment.newInstance(new NewsFilter());
        show(fragment);

        // Ten stored news fill the pager with no new request, so the count of news GETs stays at
        // one.
        assertEquals(10, fragment.mViewPagerAdapter.getCount());
        assertEquals(fragment.getString(R.string.news_alert_no_internet_connexion_for_news), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(backend.log, "GET 127.0.0.1/common-api/news"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting CONNECTIVITY_ACTION is expected to trigger the
        // second sync, hence two GETs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecipesTestApp.await(() -> fragment.isSynced);
        assertEquals(2, Collections.frequency(backend.log, "GET 127.0.0.1/common-api/news"));
    }

    @Test
    public void aFailedSyncWithNothingStoredSaysThereIsNoNews() throws Exception {
        NewsTesting.start();
        // Stopping the Backend right after setup makes the fragment's sync fail while the store,
        // emptied by NewsTesting.start, holds nothing.
        Backend.stop();
        final NewsListFragment fragment = NewsListFragment.newInstance(new NewsFilter());
        show(fragment);
        RecipesTestApp.await(() -> fragment.isSynced);

        assertEquals(View.VISIBLE, fragment.mTextviewNoNews.getVisibility());
        assertEquals(View.GONE, fragment.mNewsViewPager.getVisibility());
    }
}
