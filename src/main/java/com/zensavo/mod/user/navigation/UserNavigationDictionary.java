/*
 * Maps four navigation tags to route strings read from string resources, building the list once in
 * the constructor from the given context. Each nested class pairs a public TAG, which callers such
 * as AbsUserNavigatorImpl use, with a private string resource id that only this dictionary reads.
 */
package com.zensavo.mod.user.navigation;

import android.content.Context;
import android.support.annotation.StringRes;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.mod.user.R;

import java.util.ArrayList;
import java.util.List;

public class UserNavigationDictionary extends AbsNavigationDictionary {

    /**
     * Built once in the constructor and returned directly by getNavigationPaths, so every caller
     * gets the same list instance.
     */
    private List<NavigationPath> mNavigationPaths;

    public UserNavigationDictionary(Context pContext) {
        this.mNavigationPaths = new ArrayList<>();

        // Route strings are read with pContext.getString at construction, so they reflect that
        // context's resources at that moment and are not re-read later.
        mNavigationPaths.add(new NavigationPath.Builder(SignUpPath.TAG, pContext.getString(SignUpPath.PATH)).build());
        mNavigationPaths.add(new NavigationPath.Builder(SignInPath.TAG, pContext.getString(SignInPath.PATH)).build());
        mNavigationPaths.add(new NavigationPath.Builder(LogIncitementPath.TAG, pContext.getString(LogIncitementPath.PATH)).build());
        mNavigationPaths.add(new NavigationPath.Builder(UserInfoPath.TAG, pContext.getString(UserInfoPath.PATH)).build());
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }

    /**
     * Inner class containing paths TAGs.
     */
    public static class SignUpPath {
        /**
         * Each TAG matches its nested class's binary name, for example
         * UserNavigationDictionary$SignUpPath.
         */
        public static final String TAG = "UserNavigationDictionary$SignUpPath";
        @StringRes private static final int PATH = R.string.sign_up_path;

        /**
         * These classes only hold constants, and the private constructor blocks creating instances
         * of them.
         */
        private SignUpPath() {
        }
    }

    /**
     * Inner class containing paths TAGs.
     */
    public static class SignInPath {
        public static final String TAG = "UserNavigationDictionary$SignInPath";
        @StringRes private static final int PATH = R.string.sign_in_path;

        private SignInPath() {
        }
    }

    /**
     * Inner class containing paths TAGs.
     */
    public static class LogIncitementPath {
        public static final String TAG = "UserNavigationDictionary$LogIncitementPath";
        @StringRes private static final int PATH = R.string.log_incitement_path;

        private LogIncitementPath() {
        }
    }

    /**
     * Inner class containing paths TAGs.
     */
    public static class UserInfoPath {
        public static final String TAG = "UserNavigationDictionary$UserInfoPath";
        @StringRes private static final int PATH = R.string.user_info_path;

        private UserInfoPath() {
        }
    }
}
