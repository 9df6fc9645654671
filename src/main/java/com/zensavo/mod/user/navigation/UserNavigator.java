/*
 * Contract for the user module's navigation: set up routes from a context, open the sign-in or
 * sign-up screen, and supply the terms-of-use wrapper.
 */
package com.zensavo.mod.user.navigation;

import android.app.Activity;
import android.content.Context;

import com.zensavo.mod.user.wrapper.UserTermsOfUseWrapper;

public interface UserNavigator {

    void initNavigator(Context pContext);

    void startSignInActivity(Activity pActivity);

    void startSignUpActivity(Activity pActivity);

    UserTermsOfUseWrapper getTermsOfUseWrapper();

}
