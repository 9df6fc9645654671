package com.zensavo.cookeat.debug.api.bean;

import android.support.v4.app.Fragment;

/**
 * A page of a debug screen: the title of its tab and the fragment that it shows.
 */
public class DebugPage {

    private final String mTitle;
    private final Class<? extends Fragment> mFragmentClass;

    public DebugPage(String title, Class<? extends Fragment> fragmentClass) {
        mTitle = title;
        mFragmentClass = fragmentClass;
    }

    public String getTitle() {
        return mTitle;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }
}
