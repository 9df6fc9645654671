package com.zensavo.mod.user.wrapper;

/**
 * What the host app gives, through its {@link com.zensavo.mod.user.navigation.UserNavigator}, to
 * show its terms of use from the account screens.
 */
public interface UserTermsOfUseWrapper {
}
