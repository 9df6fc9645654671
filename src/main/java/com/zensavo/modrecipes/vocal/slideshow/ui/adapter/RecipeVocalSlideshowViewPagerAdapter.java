/*
 * Serves slideshow pages to a ViewPager by index from a list the caller provides; the list order
 * is the on-screen order.
 */
package com.zensavo.modrecipes.vocal.slideshow.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensavo.modrecipes.vocal.slideshow.ui.RecipeVocalSlideshowViewPagerFragment;

import java.util.LinkedList;

public class RecipeVocalSlideshowViewPagerAdapter extends FragmentStatePagerAdapter {

    private LinkedList<RecipeVocalSlideshowViewPagerFragment> mFragments;

    public RecipeVocalSlideshowViewPagerAdapter(FragmentManager fm, LinkedList<RecipeVocalSlideshowViewPagerFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list returns null instead of throwing.
        return (position < mFragments.size() && position >= 0) ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mFragments != null ? mFragments.size() : 0;
    }
}
