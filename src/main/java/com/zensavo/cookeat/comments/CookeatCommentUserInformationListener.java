package com.zensavo.cookeat.comments;

import android.support.v7.app.AppCompatActivity;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.comment.ui.fragments.CommentWritePresenter;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.navigation.UserNavigationDictionary;

/**
 * Tells the comment module whether the user is signed in, and asks him to sign in before he
 * rates or comments.
 */
public class CookeatCommentUserInformationListener implements CommentWritePresenter.OnUserInformationListener {

    @Override
    public boolean isUserAuthenticated() {
        return GSUserManager.getInstance().isUserAuthenticated();
    }

    @Override
    public void showAuthenticationScreen(AppCompatActivity activity) {
        NavigationManager.getInstance().goTo(activity, UserNavigationDictionary.LogIncitementPath.TAG);
    }
}
