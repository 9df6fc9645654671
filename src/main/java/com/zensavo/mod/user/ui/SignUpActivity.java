/*
 * Sign-up screen that builds a DcpProfile from the typed email and password plus the language,
 * market and source system held by GSUserManager. It passes that profile to createAccount. On
 * success the activity closes. On failure it stays open and shows a text chosen from the UserError
 * and the HTTP code.
 */
package com.zensavo.mod.user.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.mod.user.R;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Profile;

/**
 * The screen of {@link com.zensavo.mod.user.navigation.UserNavigationDictionary.SignUpPath}: the
 * email and the password of a new account, in the module's market, language and source system;
 * it closes once the account is created and signed in, else shows the text of the error.
 */
public class SignUpActivity extends AppCompatActivity {

    private EditText mEtEmail;
    private EditText mEtPassword;
    private TextView mTvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // with it; 0 keeps the default theme.
        if (GSUserManager.getInstance().getActivityStyle() != 0) {
            setTheme(GSUserManager.getInstance().getActivityStyle());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mEtEmail = (EditText) findViewById(R.id.et_sign_up_email);
        mEtPassword = (EditText) findViewById(R.id.et_sign_up_password);
        mTvError = (TextView) findViewById(R.id.tv_sign_up_error);
        findViewById(R.id.bt_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error before the new request.
                mTvError.setText(null);
                GSUserManager userManager = GSUserManager.getInstance();
                // Only the email and password come from the form; the other constructor arguments
                // are null or GENDER.UNDEFINED. Language, market and source system are read from
                // the manager at click time.
                DcpProfile profile = new DcpProfile(mEtEmail.getText().toString(), mEtPassword.getText().toString(), null, null,
                        null, User.GENDER.UNDEFINED, userManager.getModuleConfiguration().getLang(), null,
                        userManager.getMarket(), userManager.getSourceSystem());
                // The fields are not checked here; missing or malformed values come back as the
                // SIGN_UP_* errors handled in errorText.
                userManager.createAccount(profile, new UserDataSource.GetProfileCallback() {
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
     * Four sign-up errors get their own text. Any other error, e.g. one with HTTP code 503, shows
     * the generic text with that code.
     */
    private String errorText(UserError userError, int httpErrorCode) {
        switch (userError) {
            case SIGN_UP_ACCOUNT_ALREADY_EXISTS:
                return getString(R.string.user_error_sign_up_account_exists);
            case SIGN_UP_MISSING_FIELD_LOGIN:
                return getString(R.string.user_error_sign_up_missing_login);
            case SIGN_UP_MISSING_FIELD_PASSWORD:
                return getString(R.string.user_error_sign_up_missing_password);
            case SIGN_UP_MALFORMED_FIELD_LOGIN:
                return getString(R.string.user_error_sign_up_malformed_login);
            default:
                return getString(R.string.user_error_generic, httpErrorCode);
        }
    }
}
