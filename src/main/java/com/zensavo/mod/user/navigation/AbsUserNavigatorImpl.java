/*
 * Base navigator that registers the user module's navigation paths with the shared
 * NavigationManager and opens the sign-in and sign-up screens by their path tags. initNavigator
 * initializes the manager and adds the dictionary that holds the tags the start methods pass to
 * goTo. Subclasses supply getTermsOfUseWrapper.
 */
package com.zensavo.mod.user.navigation;

import android.app.Activity;
import android.content.Context;

import com.zensavo.gsmodnavigation.service.NavigationManager;

public abstract class AbsUserNavigatorImpl implements UserNavigator {

    @Override
    public void initNavigator(Context pContext) {
        NavigationManager.init("", "");
        NavigationManager.getInstance().addNavigationDictionary(new UserNavigationDictionary(pContext));
    }

    @Override
    public void startSignInActivity(Activity pActivity) {
        NavigationManager.getInstance().goTo(pActivity, UserNavigationDictionary.SignInPath.TAG);
    }

    @Override
    public void startSignUpActivity(Activity pActivity) {
        NavigationManager.getInstance().goTo(pActivity, UserNavigationDictionary.SignUpPath.TAG);
    }
}
