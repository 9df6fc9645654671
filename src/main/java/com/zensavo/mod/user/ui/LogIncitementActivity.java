package com.zensavo.mod.user.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.mod.user.R;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.helpers.WidgetUtils;

/**
 * The screen of {@link com.zensavo.mod.user.navigation.UserNavigationDictionary.LogIncitementPath}:
 * why to have an account, and the ways to sign in or up through the module's navigator. It closes
 * once the user is signed in, so the screen that asked gets him back.
 */
public class LogIncitementActivity extends AppCompatActivity implements GSUserManager.UserStatusChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (GSUserManager.getInstance().getActivityStyle() != 0) {
            setTheme(GSUserManager.getInstance().getActivityStyle());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_incitement);

        WidgetUtils.colorizeText((TextView) findViewById(R.id.tv_log_incitement), getString(R.string.user_log_incitement_text),
                GSUserManager.getInstance().getBrandLabel());
        findViewById(R.id.bt_log_incitement_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSUserManager.getInstance().getUserNavigator().startSignInActivity(LogIncitementActivity.this);
            }
        });
        findViewById(R.id.bt_log_incitement_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSUserManager.getInstance().getUserNavigator().startSignUpActivity(LogIncitementActivity.this);
            }
        });
        GSUserManager.getInstance().addUserStatusChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        GSUserManager.getInstance().removeUserStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserConnected() {
        finish();
    }

    @Override
    public void onUserDisconnected() {
        // Nothing to do: the screen is only shown to a signed-out user.
    }
}
