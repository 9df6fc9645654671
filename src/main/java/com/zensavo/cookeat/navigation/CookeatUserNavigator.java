package com.zensavo.cookeat.navigation;

import com.zensavo.mod.user.navigation.AbsUserNavigatorImpl;
import com.zensavo.mod.user.wrapper.UserTermsOfUseWrapper;

/**
 * The user module's navigation in the app: its own sign-in and sign-up paths.
 */
public class CookeatUserNavigator extends AbsUserNavigatorImpl {

    /**
     * The app gives the account screens no terms of use of its own.
     */
    @Override
    public UserTermsOfUseWrapper getTermsOfUseWrapper() {
        return null;
    }
}
