package com.zensavo.mod.content.navigation;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation declaration of the content module. The app may replace its paths with its own.
 */
public class ContentNavigationDictionary extends AbsNavigationDictionary {

    private final List<NavigationPath> mNavigationPaths = new ArrayList<>();

    public ContentNavigationDictionary() {
        mNavigationPaths.add(new NavigationPath.Builder(ContentsPath.TAG, ContentsPath.PATH).build());
        mNavigationPaths.add(new NavigationPath.Builder(ContentDetailPath.TAG, ContentDetailPath.PATH).build());
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }

    /**
     * The list of contents; the module has no screen of its own for it.
     */
    public static class ContentsPath {
        public static final String TAG = ContentNavigationDictionary.class.getSimpleName()
                + "$" + ContentsPath.class.getSimpleName();
        public static final String PATH = "/contents";

        // Cannot be instantiate
        protected ContentsPath() {
        }
    }

    /**
     * One content, by its type, id and title.
     */
    public static class ContentDetailPath {
        public static final String EXTRA_TYPE = "extra_content_type";
        public static final String EXTRA_ID = "extra_content_id";
        public static final String EXTRA_TITLE = "extra_content_title";

        public static final String TAG = ContentNavigationDictionary.class.getSimpleName()
                + "$" + ContentDetailPath.class.getSimpleName();
        public static final String PATH = "/content/detail";

        // Cannot be instantiate
        protected ContentDetailPath() {
        }
    }
}
