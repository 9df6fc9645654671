package com.zensavo.languageselector.navigation;

import android.content.Context;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation paths of the language selector: it has no screen of its own to open, only dialogs.
 */
public class LanguagesNavigationDictionary extends AbsNavigationDictionary {

    private final List<NavigationPath> mNavigationPaths = new ArrayList<>();

    public LanguagesNavigationDictionary(Context context) {
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }
}
