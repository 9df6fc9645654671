package com.zensavo.cookeat.debug.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zensavo.cookeat.debug.api.bean.DebugPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a debug screen as tabs: each page's title, and its fragment, made the first time
 * the pager shows it. The pager must be told when pages are added after it got the adapter.
 */
public class DebugTabsPagerAdapter extends FragmentPagerAdapter {

    private final List<DebugPage> mPages = new ArrayList<>();

    public DebugTabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addPages(List<DebugPage> pages) {
        mPages.addAll(pages);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return mPages.get(position).getFragmentClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("A debug page needs a public constructor without arguments", e);
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}
