/*
 * Sign-in screen that sends the typed email and password to GSUserManager.login and waits for the
 * callback. On success the activity closes. On failure it stays open and shows a text chosen from
 * the UserError and the HTTP code.
 */
package com.zensavo.mod.user.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.mod.user.R;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Profile;

/**
 * The screen of {@link com.zensavo.mod.user.navigation.UserNavigationDictionary.SignInPath}: the
 * login and the password; it closes once signed in, else shows the text of the sign-in error.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText mEtEmail;
    private EditText mEtPassword;
    private TextView mTvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; a style of 0 keeps the activity's default theme.
        if (GSUserManager.getInstance().getActivityStyle() != 0) {
            setTheme(GSUserManager.getInstance().getActivityStyle());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mEtEmail = (EditText) findViewById(R.id.et_sign_in_email);
        mEtPassword = (EditText) findViewById(R.id.et_sign_in_password);
        mTvError = (TextView) findViewById(R.id.tv_sign_in_error);
        findViewById(R.id.bt_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous attempt's error so a stale message is not shown while this
                // call runs.
                mTvError.setText(null);
                // Fields are read at click time with no local check; empty or malformed values are
                // left for the login call to reject through onProfileLoadedError.
                GSUserManager.getInstance().login(new LoginBody(mEtEmail.getText().toString(), mEtPassword.getText().toString()),
                        new UserDataSource.GetProfileCallback() {
                            @Override
                            public void onProfileLoaded(Profile profile) {
                                finish();
                            }

                            @Override
                            public void onProfileLoadedError(UserError userError, int httpErrorCode) {
                                mTvError.setText(errorText(userError, httpErrorCode));
                            }
                        });
            }
        });
    }

    /**
     * Maps the error to a message: the two sign-in cases get their own text, and any other error
     * gets the generic text with the HTTP code filled in, e.g. 500.
     */
    private String errorText(UserError userError, int httpErrorCode) {
        switch (userError) {
            case SIGN_IN_INCORRECT_FIELD_LOGIN_OR_PASSWORD:
                return getString(R.string.user_error_sign_in_incorrect);
            case SIGN_IN_MISSING_FIELD_LOGIN_OR_PASSWORD:
                return getString(R.string.user_error_sign_in_missing_field);
            default:
                return getString(R.string.user_error_generic, httpErrorCode);
        }
    }
}
