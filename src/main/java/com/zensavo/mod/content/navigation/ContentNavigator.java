/*
 * Opens content screens through the NavigationManager by tag, so the navigation library chooses
 * which screen handles each path.
 */
package com.zensavo.mod.content.navigation;

import android.app.Activity;

import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.content.data.model.ContentType;
import com.zensavo.mod.content.navigation.ContentNavigationDictionary.ContentDetailPath;

/**
 * Opens the content screens through the NavigationManager.
 */
public class ContentNavigator {

    /**
     * Every parameter is passed as a string, the type as its enum name. The detail screen uses the
     * id to look up the content in the Realm and the title for its title.
     */
    public void startContentDetailActivity(Activity activity, ContentType type, String id, String title) {
        NavigationManager.getInstance().goTo(activity, ContentDetailPath.TAG,
                new NavigationParameter(ContentDetailPath.EXTRA_TYPE, type.name()),
                new NavigationParameter(ContentDetailPath.EXTRA_ID, id),
                new NavigationParameter(ContentDetailPath.EXTRA_TITLE, title));
    }
}
