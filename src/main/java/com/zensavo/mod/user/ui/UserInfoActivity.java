package com.zensavo.mod.user.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.ui.info.UserInfoFragment;
import com.zensavo.mod.user.ui.info.UserInfoPresenter;

/**
 * The screen of {@link com.zensavo.mod.user.navigation.UserNavigationDictionary.UserInfoPath}: the
 * account ({@link UserInfoFragment}); it closes once the user is logged out.
 */
public class UserInfoActivity extends AppCompatActivity implements UserInfoFragment.UserInfoEventCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (GSUserManager.getInstance().getActivityStyle() != 0) {
            setTheme(GSUserManager.getInstance().getActivityStyle());
        }
        super.onCreate(savedInstanceState);

        // A fragment restored with the activity gets its presenter again.
        UserInfoFragment fragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag(UserInfoFragment.FRAGMENT_TAG);
        if (fragment == null) {
            fragment = UserInfoFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, UserInfoFragment.FRAGMENT_TAG).commitNow();
        }
        fragment.setPresenter(new UserInfoPresenter(fragment, GSUserManager.getInstance()));
    }

    @Override
    public void onLogoutSucceed() {
        finish();
    }
}
