package com.zensavo.modnews.presenters.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.presenters.fragments.NewsViewPagerItemFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of the news pager, one per news up to the maximum, titled by the news' titles. In a
 * right-to-left layout the first news is the last page.
 */
public class NewsViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<NewsObjects> mNewsList;

    public NewsViewPagerAdapter(FragmentManager fragmentManager, List<NewsObjects> newsList, int maximumSize, boolean rtlLayout) {
        super(fragmentManager);
        mNewsList = new ArrayList<>(newsList.subList(0, Math.min(maximumSize, newsList.size())));
        if (rtlLayout) {
            Collections.reverse(mNewsList);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return NewsViewPagerItemFragment.newInstance(mNewsList.get(position));
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NewsObjects news = getNewsObject(position);
        return news != null ? news.getTitle() : null;
    }

    /**
     * Null when no page has that position.
     */
    public NewsObjects getNewsObject(int position) {
        return position >= 0 && position < mNewsList.size() ? mNewsList.get(position) : null;
    }
}
