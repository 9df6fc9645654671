/*
 * Shows stored news either as an auto-scrolling tabbed pager or as a two-column staggered grid,
 * depending on which of the two views the inflated layout contains. onCreateView reads the filter
 * from the arguments and may start a sync through NewsApi. createNewsUI then queries stored news
 * sorted by order and title, drops incomplete entries and binds an adapter, and a Realm change
 * listener rebuilds the adapter's list whenever those results change. A connectivity receiver,
 * live between onResume and onPause, starts a sync when the network comes up and no sync has run
 * yet. Taps are logged as page-load events and then open a video or go to the registered
 * listeners.
 */
package com.zensavo.modnews.presenters.fragments;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.modcore.GSQueryException;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.callback.GSSyncCallback;
import com.zensavo.modnews.NewsUtils;
import com.zensavo.modnews.R;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.api.NewsFilter;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.presenters.OnNewsEventListener;
import com.zensavo.modnews.presenters.adapter.NewsRecyclerViewAdapter;
import com.zensavo.modnews.presenters.adapter.NewsViewPagerAdapter;
import com.zensavo.modnews.presenters.view.AutoScrollingViewPager;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Class representing the news list fragment
 */
public class NewsListFragment extends GSTrackablePageLoadFragment
        implements View.OnClickListener, NewsRecyclerViewAdapter.OnItemClickListener, ViewPager.OnPageChangeListener {
    public static final String NEWS_FRAGMENT_TAG = "NewsListFragment";

    protected static final String KEY_NEWS_TITLE = "KEY_NEWS_TITLE";
    protected static final String KEY_NEWS_FILTER = "KEY_NEWS_FILTER";
    protected static final String KEY_WAS_CONNECTED = "WAS_CONNECTED";

    /**
     * Paired by index with SORT_ORDER, so news is sorted by order ascending, then by title
     * ascending.
     */
    private static final String[] SORT_COLUMNS = {"order", "title"};
    private static final Sort[] SORT_ORDER = {Sort.ASCENDING, Sort.ASCENDING};

    protected NewsFilter mNewsFilter;
    protected TabLayout mTabLayout;
    protected ProgressBar mProgressBar;
    protected ProgressBar mProgressBarNoNews;
    protected Handler mProgressBarHandler;
    protected ObjectAnimator mProgressBarAnimation;
    protected NewsViewPagerAdapter mViewPagerAdapter;
    protected AutoScrollingViewPager mNewsViewPager;
    protected TextView mTextviewNoNews;
    protected RecyclerView mNewsRecyclerView;
    protected NewsRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Last connectivity state seen by onConnectivityChanged; a sync only starts on a change from
     * not connected to connected. It is saved in onSaveInstanceState and restored in onCreateView,
     * so a recreated fragment keeps it.
     */
    protected boolean mWasConnected;
    /**
     * Set while a NewsApi sync is running. The update methods use it with isSynced to hold back
     * the no-content message while the first sync may still bring data.
     */
    protected boolean isSyncing;
    /**
     * Set once a sync has finished or failed, which stops the connectivity receiver from starting
     * another one.
     */
    protected boolean isSynced;
    protected CharSequence mCurrentViewPagerTitle;
    /**
     * The results set being observed and its listener are kept together so
     * removeNewsChangeListener can detach the listener before new results are bound or the view is
     * destroyed.
     */
    private RealmResults<NewsObjects> mNewsResults;
    private RealmChangeListener<RealmResults<NewsObjects>> mNewsChangeListener;

    /**
     * A set, so registering the same listener twice has no effect. Iteration in onNewsClicked
     * walks a snapshot, so a listener may remove itself during its callback.
     */
    protected final CopyOnWriteArraySet<OnNewsEventListener> mNewsEventListeners = new CopyOnWriteArraySet<>();

    /**
     * setProgress posts this 1 s after the progress reaches 0 or 100. On API 16 and up it fades
     * the bar out over 200 ms and then resets it. The alpha stays at 0 until setProgress sets it
     * back to 1 for an intermediate value.
     */
    protected final Runnable mProgressBarHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mProgressBar.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {

                        @Override
                        public void run() {
                            // Reset our Progress Bar
                            mProgressBar.setProgress(0);
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }

                    });

                } else {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }

    };

    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes are only handled
     * while the fragment is resumed.
     */
    protected final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onConnectivityChanged(context);
            }
        }
    };

    public static NewsListFragment newInstance(NewsFilter newsFilter) {
        return newInstance(null, newsFilter);
    }

    public static NewsListFragment newInstance(String title, NewsFilter newsFilter) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(createNewsListArgs(title, newsFilter));

        return fragment;
    }

    /**
     * The title is stored only when it is non-empty; otherwise onCreateView passes null to the
     * toolbar. The filter is always stored, even when it is null.
     */
    public static Bundle createNewsListArgs(String title, NewsFilter newsFilter) {
        Bundle args = new Bundle();

        if (!TextUtils.isEmpty(title)) {
            args.putString(KEY_NEWS_TITLE, title);
        }

        args.putSerializable(KEY_NEWS_FILTER, newsFilter);

        return args;
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // The same "HOME" category is used by sendNewsClickedAnalytics, which adds the news id and
        // title for clicks.
        return new GSPageLoadEvent("HOME", "Home");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        return NewsApi.getInstance().getModuleConfiguration().getEventCollector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout decides the display mode: the code below uses the pager if it exists,
        // otherwise the recycler view.
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.news_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getArguments().getString(KEY_NEWS_TITLE));
        }

        mNewsViewPager = (AutoScrollingViewPager) view.findViewById(R.id.vp_news);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_pager_tab_news);

        if (mNewsViewPager != null) {
            mNewsViewPager.setOnClickListener(this);
            mNewsViewPager.addOnPageChangeListener(this);
            // Keeps up to five pages on each side of the current one alive, so auto-scrolling does
            // not recreate page fragments.
            mNewsViewPager.setOffscreenPageLimit(5);
            // The tab layout is assumed to be present whenever the pager is.
            mTabLayout.setupWithViewPager(mNewsViewPager);
        }

        mNewsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_news);
        if (mNewsRecyclerView != null) {
            mNewsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }

        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_sliding_tabs_news);
        mTextviewNoNews = (TextView) view.findViewById(R.id.tv_no_news);
        mProgressBarNoNews = (ProgressBar) view.findViewById(R.id.pb_no_news);

        // Created on the UI thread, so the hide runnable posted by setProgress runs there too.
        mProgressBarHandler = new Handler();

        mNewsFilter = (NewsFilter) getArguments().getSerializable(KEY_NEWS_FILTER);

        // On a fresh start while online, a sync begins and the stored data is shown at once. While
        // offline, createNewsUI(true) also shows a warning. After recreation no sync is started;
        // only the saved connectivity state is restored and the stored data is shown.
        if (savedInstanceState == null) {
            if (NewsUtils.isConnected(getActivity())) {
                updateNewsData();
                createNewsUI(false);
            } else {
                createNewsUI(true);
            }
        } else {
            mWasConnected = savedInstanceState.getBoolean(KEY_WAS_CONNECTED);
            createNewsUI(false);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(mConnectivityReceiver, filter);

        if (mNewsViewPager != null) {
            // Auto-scrolling restarts on every resume because onPause pauses it.
            mNewsViewPager.startAutoScrolling(getResources().getInteger(R.integer.news_autoscroll_duration));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mNewsViewPager != null) {
            mNewsViewPager.pauseAutoScrolling();
        }

        getActivity().unregisterReceiver(mConnectivityReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_WAS_CONNECTED, mWasConnected);
    }

    @Override
    public void onDestroyView() {
        // Detached before the view is destroyed so a later Realm change cannot rebind adapters to
        // views that no longer exist.
        removeNewsChangeListener();
        super.onDestroyView();
    }

    private void removeNewsChangeListener() {
        if (mNewsResults != null && mNewsChangeListener != null) {
            mNewsResults.removeChangeListener(mNewsChangeListener);
        }
        mNewsResults = null;
        mNewsChangeListener = null;
    }

    /**
     * Does nothing when detached. A null NetworkInfo leaves mWasConnected unchanged. Example:
     * starting offline leaves mWasConnected false and isSynced false, so the network coming up
     * starts a sync. If it then drops and returns, isSynced is true and no second sync starts.
     */
    protected void onConnectivityChanged(Context context) {
        if (getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    if (!mWasConnected && !isSynced && !isSyncing) {
                        updateNewsData();
                    }

                    mWasConnected = true;
                } else {
                    mWasConnected = false;
                }
            }
        }
    }

    /**
     * Moves the progress to 33% before syncing, to 100% on success and to 0 on failure. A failed
     * sync still counts as synced, so the connectivity receiver does not retry it.
     */
    protected void updateNewsData() {
        isSyncing = true;
        setProgress(33);

        NewsApi.getInstance().sync(new GSSyncCallback() {
            @Override
            public void onSyncFinish() {
                isSyncing = false;
                isSynced = true;

                setProgress(100);

                // The check query uses an empty NewsFilter, so it only asks whether anything is
                // stored at all. When something is, createNewsUI rebinds using the current filter.
                NewsApi.getInstance().query(new NewsFilter(), new GSQueryCallback<NewsObjects>() {
                    @Override
                    public void onQuerySuccess(RealmResults<NewsObjects> results) {
                        if (results.isEmpty()) {
                            displayNoContentMessage();
                        } else {
                            createNewsUI(false);
                        }
                    }

                    @Override
                    public void onQueryFail(GSQueryException queryException) {
                        displayNoContentMessage();
                    }
                });
            }

            @Override
            public void onSyncFail() {
                isSyncing = false;
                isSynced = true;

                Log.e(NewsListFragment.class.getName(), "onSyncFail() called !");

                setProgress(0);

                // The no-content message is shown only when an existing adapter is empty. If no
                // adapter has been created yet, the screen is left as it is.
                if ((mViewPagerAdapter != null && mViewPagerAdapter.getCount() == 0) || (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() == 0)) {
                    displayNoContentMessage();
                }
            }
        });
    }

    /**
     * The filter is also written to the arguments so a recreated fragment reads the new one in
     * onCreateView. The UI is rebuilt only when withAnim is true; otherwise the filter applies on
     * the next createNewsUI call.
     */
    public void updateNewsFilter(@NonNull NewsFilter newsFilter, boolean withAnim) {
        mNewsFilter = newsFilter;

        if (getArguments() != null) {
            getArguments().putSerializable(KEY_NEWS_FILTER, mNewsFilter);
        }

        if (withAnim) {
            createNewsUI(false);
        }
    }

    /**
     * With displayDataNotAvailable true (offline startup), the progress goes to 66%, and a toast
     * appears if still offline. After binding, the progress completes to 100%.
     */
    protected void createNewsUI(final boolean displayDataNotAvailable) {
        if (displayDataNotAvailable) {
            setProgress(66);

            if (getActivity() != null && !NewsUtils.isConnected(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.news_alert_no_internet_connexion_for_news),
                        Toast.LENGTH_LONG).show();
            }
        }

        // We fetch the news ordered by order and title
        NewsApi.getInstance().query(mNewsFilter, SORT_COLUMNS, SORT_ORDER, new GSQueryCallback<NewsObjects>() {
            @Override
            public void onQuerySuccess(RealmResults<NewsObjects> results) {
                // Results arriving after the fragment is detached are ignored.
                if (getActivity() == null || results == null) {
                    return;
                }

                // The previous listener is dropped first so only one results set is observed at a
                // time.
                removeNewsChangeListener();
                mNewsResults = results;

                final int maximumSizeList = getResources().getInteger(R.integer.news_list_maximum_size);
                final boolean biggerLastNews = getResources().getBoolean(R.bool.bigger_odd_last_news);
                final List<NewsObjects> newsList = cleanCorruptedData(results);

                if (mNewsViewPager != null) {
                    // Layout direction can only be read from API 17, so older versions are treated
                    // as left-to-right.
                    final boolean rtlLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

                    mViewPagerAdapter = new NewsViewPagerAdapter(getChildFragmentManager(), newsList, maximumSizeList, rtlLayout);
                    mNewsViewPager.startAutoScrolling(getResources().getInteger(R.integer.news_autoscroll_duration));
                    mNewsViewPager.setAdapter(mViewPagerAdapter);
                    mNewsChangeListener = new RealmChangeListener<RealmResults<NewsObjects>>() {
                        @Override
                        public void onChange(RealmResults<NewsObjects> newsObjectses) {
                            // On every change the pager gets a new adapter rather than an in-place
                            // update. It reuses the maximum size and RTL flag captured at the
                            // first query; updateViewPager then restores the previously selected
                            // page.
                            mViewPagerAdapter = new NewsViewPagerAdapter(getChildFragmentManager(), cleanCorruptedData(newsObjectses), maximumSizeList, rtlLayout);
                            mNewsViewPager.setAdapter(mViewPagerAdapter);
                            updateViewPager();
                        }
                    };
                    results.addChangeListener(mNewsChangeListener);
                    updateViewPager();

                    if (displayDataNotAvailable) {
                        setProgress(100);
                    }
                } else if (mNewsRecyclerView != null) {
                    // The grid adapter is created once and afterwards only has its list replaced,
                    // which keeps its click listener and scroll position binding.
                    if (mRecyclerViewAdapter == null) {
                        mRecyclerViewAdapter = new NewsRecyclerViewAdapter(newsList, maximumSizeList, biggerLastNews);

                        mRecyclerViewAdapter.setOnMenuItemClickListener(NewsListFragment.this);
                        mNewsRecyclerView.setAdapter(mRecyclerViewAdapter);
                    } else {
                        mRecyclerViewAdapter.setNewsList(newsList);
                    }

                    // Unlike the pager, the grid reuses its adapter on each change, filtering the
                    // new results the same way before setting them.
                    mNewsChangeListener = new RealmChangeListener<RealmResults<NewsObjects>>() {
                        @Override
                        public void onChange(RealmResults<NewsObjects> newsObjectses) {
                            mRecyclerViewAdapter.setNewsList(cleanCorruptedData(newsObjectses));
                            updateRecyclerView();
                        }
                    };
                    results.addChangeListener(mNewsChangeListener);
                    updateRecyclerView();

                    if (displayDataNotAvailable) {
                        setProgress(100);
                    }
                }
            }

            @Override
            public void onQueryFail(GSQueryException queryException) {
                queryException.printStackTrace();
                // A failed query shows the no-content message only when the fragment is still
                // attached.
                if (getActivity() != null) {
                    displayNoContentMessage();
                }
            }
        });
    }

    /**
     * An empty adapter shows the no-content message unless a sync is still running and not yet
     * done. Otherwise the pager is shown and the previously selected page is found again by
     * case-insensitive title match. This keeps the user on the same story when a rebuilt adapter
     * orders pages differently.
     */
    protected void updateViewPager() {
        if (getActivity() != null) {
            if (mViewPagerAdapter.getCount() == 0) {
                if (!isSyncing || isSynced) {
                    displayNoContentMessage();
                }
            } else {
                mProgressBarNoNews.setVisibility(View.GONE);
                mNewsViewPager.setVisibility(View.VISIBLE);
                mTextviewNoNews.setVisibility(View.GONE);
            }
            mViewPagerAdapter.notifyDataSetChanged();

            if (mCurrentViewPagerTitle != null && mCurrentViewPagerTitle.length() > 0) {
                final String titleStr = mCurrentViewPagerTitle.toString();

                for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
                    CharSequence pageTitle = mViewPagerAdapter.getPageTitle(i);

                    if (pageTitle != null && titleStr.equalsIgnoreCase(pageTitle.toString())) {
                        mNewsViewPager.setCurrentItem(i, false);
                        break;
                    }
                }
            }

            // Deferred to the pager's queue. If no page has been selected yet, the first page's
            // title becomes the one restored after the next rebuild.
            mNewsViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentViewPagerTitle == null) {
                        mCurrentViewPagerTitle = mViewPagerAdapter.getPageTitle(0);
                    }
                }
            });
        }
    }

    /**
     * Applies the same empty-list rule as updateViewPager, but for the grid, which needs no page
     * restoring.
     */
    protected void updateRecyclerView() {
        if (getActivity() != null) {
            if (mRecyclerViewAdapter.getItemCount() == 0) {
                if (!isSyncing || isSynced) {
                    displayNoContentMessage();
                }
            } else {
                mProgressBarNoNews.setVisibility(View.GONE);
                mNewsRecyclerView.setVisibility(View.VISIBLE);
                mTextviewNoNews.setVisibility(View.GONE);
            }

            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the progress. The views switch only when the no-news text view exists, and the
     * no-news progress bar is assumed to exist with it.
     */
    protected void displayNoContentMessage() {
        setProgress(0);

        if (mTextviewNoNews != null) {
            mProgressBarNoNews.setVisibility(View.GONE);
            mTextviewNoNews.setVisibility(View.VISIBLE);

            if (mNewsViewPager != null) {
                mNewsViewPager.setVisibility(View.GONE);
            }

            if (mNewsRecyclerView != null) {
                mNewsRecyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Takes a percentage. Any running animation and pending hide are cancelled first, so the last
     * call wins. Values at or below 0 or at or above 100 become raw progress 0 or 100 and schedule
     * the hide 1 s later, the same length as the animation. Values in between are scaled to the
     * bar's maximum; for example, 33 with a maximum of 200 gives (33 * 200) / 100 = 66.
     */
    protected void setProgress(int newProgressValue) {
        if (mProgressBar != null) {
            if (mProgressBarAnimation != null) {
                mProgressBarAnimation.cancel();
            }

            mProgressBarHandler.removeCallbacks(mProgressBarHideRunnable);

            if (newProgressValue <= 0) {
                mProgressBarHandler.postDelayed(mProgressBarHideRunnable, 1000);
                newProgressValue = 0;
            } else if (newProgressValue >= 100) {
                mProgressBarHandler.postDelayed(mProgressBarHideRunnable, 1000);
                newProgressValue = 100;
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setAlpha(1);
                newProgressValue = (newProgressValue * mProgressBar.getMax()) / 100;
            }

            // Animates the "progress" property from its current value to the target with
            // ease-in-out, so repeated calls move smoothly instead of jumping.
            mProgressBarAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", newProgressValue);
            mProgressBarAnimation.setDuration(1000);
            mProgressBarAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            mProgressBarAnimation.start();
        }
    }

    /**
     * A tap on the pager acts on the page currently shown; if the adapter has no news object for
     * it, nothing happens.
     */
    @Override
    public void onClick(View view) {
        NewsObjects newsObject = mViewPagerAdapter.getNewsObject(mNewsViewPager.getCurrentItem());

        if (newsObject != null) {
            sendNewsClickedAnalytics(newsObject);
            onNewsClicked(newsObject);
        }
    }

    @Override
    public void onItemClick(NewsObjects newsObjects, int position) {
        sendNewsClickedAnalytics(newsObjects);
        onNewsClicked(newsObjects);
    }

    /**
     * For a video in compatibility mode while offline, a toast is shown instead of launching. Any
     * other video opens directly. Non-video news goes to every registered listener; with no
     * listeners, nothing happens.
     */
    private void onNewsClicked(@NonNull NewsObjects newsObjects) {
        if (newsObjects.isYoutubeVideo()) {
            final boolean shouldUseYoutubeCompatibilityMode = NewsUtils.shouldUseYoutubeCompatibilityMode(getActivity());

            if (shouldUseYoutubeCompatibilityMode && !NewsUtils.isConnected(getActivity())) {
                Toast.makeText(getActivity(), R.string.news_alert_no_internet_connexion_for_youtube_message, Toast.LENGTH_LONG)
                        .show();
            } else {
                NewsUtils.launchYoutubeActivity(getActivity(), newsObjects.getYoutubeVideoId(), true);
            }
        } else {
            for (OnNewsEventListener listener : mNewsEventListeners) {
                listener.onNewsSelected(newsObjects);
            }
        }
    }

    public void addOnNewsSelectedListener(OnNewsEventListener newsEventListener) {
        mNewsEventListeners.add(newsEventListener);
    }

    public void removeOnNewsSelectedListener(OnNewsEventListener newsEventListener) {
        mNewsEventListeners.remove(newsEventListener);
    }

    /**
     * Remembers the selected page's title so updateViewPager can find the same story again after
     * the adapter is rebuilt.
     */
    @Override
    public void onPageSelected(int i) {
        if (mNewsViewPager != null && mViewPagerAdapter != null) {
            mCurrentViewPagerTitle = mViewPagerAdapter.getPageTitle(i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Nothing is sent when the module has no event collector configured.
     */
    protected void sendNewsClickedAnalytics(@NonNull NewsObjects news) {
        if (getEventCollector() != null) {
            GSPageLoadEvent pageLoadEvent = new GSPageLoadEvent(
                    "HOME",
                    "Home_News",
                    news.getId(),
                    news.getTitle());

            getEventCollector().collectPageLoad(pageLoadEvent);
        }
    }

    /**
     * Copies the results into an ArrayList so entries are removed from the copy, not from Realm. A
     * RECIPE or PACK without an id, a LINK without an external link, or an ARTICLE without a body
     * is dropped; other types are kept. For example, a LINK whose external link is empty never
     * reaches an adapter.
     */
    private static List<NewsObjects> cleanCorruptedData(RealmResults<NewsObjects> realmResults) {
        List<NewsObjects> newsList = new ArrayList<>(realmResults);

        final Iterator<NewsObjects> iterator = newsList.iterator();

        while (iterator.hasNext()) {
            final NewsObjects news = iterator.next();
            boolean mustRemove = false;

            switch (news.getType()) {
                case RECIPE:
                    mustRemove = news.getRecipe() == null || TextUtils.isEmpty(news.getRecipe().getId());
                    break;
                case PACK:
                    mustRemove = news.getPack() == null || TextUtils.isEmpty(news.getPack().getId());
                    break;
                case LINK:
                    mustRemove = TextUtils.isEmpty(news.getExternalLink());
                    break;
                case ARTICLE:
                    mustRemove = TextUtils.isEmpty(news.getBody());
                    break;
            }

            if (mustRemove) {
                iterator.remove();
            }
        }

        return newsList;
    }
}
