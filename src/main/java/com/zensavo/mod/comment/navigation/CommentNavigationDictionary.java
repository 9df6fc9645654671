/*
 * Declares the comment module's single navigation entry to the navigation library, pairing
 * CommentPath's tag with a path read from a string resource. CommentPath also holds the
 * query-parameter keys that callers put in the URI and that the comments screen reads back.
 */
package com.zensavo.mod.comment.navigation;

import android.content.Context;
import android.support.annotation.StringRes;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.mod.comment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation declaration of the comment module.
 */
public class CommentNavigationDictionary extends AbsNavigationDictionary {

    private final List<NavigationPath> mNavigationPaths = new ArrayList<>();

    public CommentNavigationDictionary(Context pContext) {
        // The path is a string resource, so it is resolved once, here, with the given context; a
        // later change of locale does not update the stored path.
        mNavigationPaths.add(new NavigationPath.Builder(CommentPath.TAG, pContext.getString(CommentPath.PATH)).build());
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }

    /**
     * The comments of a recipe variant, with the rating header and the writing screen.
     */
    public static class CommentPath {
        public static final String EXTRA_VARIANT_ID = "extra_variantId";
        public static final String EXTRA_RATE = "extra_rate";
        public static final String EXTRA_RATERS = "extra_raters";

        /**
         * Gives the tag "CommentNavigationDictionary$CommentPath", built from the class names, so
         * renaming either class changes the tag that callers use to navigate.
         */
        public static final String TAG = CommentNavigationDictionary.class.getSimpleName()
                + "$" + CommentPath.class.getSimpleName();
        @StringRes
        public static final int PATH = R.string.comment_path;

        // Cannot be instantiate
        protected CommentPath() {
        }
    }
}
