/*
 * Shows and edits the signed-in user's account screen: profile text fields, gender, a brand opt-in
 * switch, a password change, logout and save. Text watchers and check listeners write each edit
 * straight into the shared mUserUpdateRequest, and the presenter reads that object when saving.
 * The save and password buttons are gated by FormUtils checks before the presenter is called. The
 * presenter drives the screen back through the UserInfoContract.View methods: showUserInfo swaps
 * in a request built from the loaded profile and repaints the widgets, and the other show methods
 * report progress, errors and logout. setPresenter must be called before the fragment resumes,
 * because onResume calls the presenter directly.
 */
package com.zensavo.mod.user.ui.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod.user.R;
import com.zensavo.mod.user.UserConstants;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.helpers.FormUtils;
import com.zensavo.mod.user.helpers.InputMethodUtils;
import com.zensavo.mod.user.helpers.WidgetUtils;

public class UserInfoFragment extends GSTrackablePageLoadFragment implements UserInfoContract.View {
    public static final String FRAGMENT_TAG = "UserInfoFragment";

    private UserInfoContract.Presenter mPresenter;

    private View mRootView;

    /**
     * Working copy of the form. It is created empty in onCreate so listeners have a target before
     * any load, then replaced by showUserInfo on each successful load. Widgets write into it, so
     * it holds the on-screen edits that saveUserInfo receives.
     */
    private UserUpdateRequest mUserUpdateRequest;

    /**
     * Built lazily on the first showLoadingIndicator(true) and reused by every later call.
     */
    private ProgressDialog mProgressDialogLoadingInfo;

    /**
     * General information.
     */
    private TextInputLayout mTilAlias;
    private EditText mEtAlias;
    private EditText mEtLastName;
    private EditText mEtFirstName;
    private EditText mEtEmail;
    private RadioGroup mRgProfileGender;
    private RadioButton mRbGenderMale;
    private RadioButton mRbGenderFemale;

    /**
     * Password edition.
     */
    private TextInputLayout mTilPasswordEdition;
    private EditText mEtPasswordEdition;
    private Button mBtnPasswordEdition;

    /**
     * Preferences: Push.
     */
    private SwitchCompat mSwBrandOptIn;

    /**
     * Save changes.
     */
    private Button mBtnUserInfoSaving;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * Implemented by the hosting activity or parent fragment to learn that the user has left the
     * account.
     */
    public interface UserInfoEventCallback {
        /**
         * Callback triggered when user account is logged out successfully.
         */
        void onLogoutSucceed();
    }

    /**
     * Taken from the attaching Context, or else from the parent fragment. It stays null when
     * neither implements the interface, and in that case logout completion reaches no host.
     */
    private UserInfoEventCallback mUserInfoEventCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context is tested first, so when both the activity and the parent fragment implement
        // the interface, the activity wins.
        if (context instanceof UserInfoEventCallback) {
            mUserInfoEventCallback = (UserInfoEventCallback) context;
        } else if (getParentFragment() != null && getParentFragment() instanceof UserInfoEventCallback) {
            mUserInfoEventCallback = (UserInfoEventCallback) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a presenter callback arriving after detach cannot reach the old host.
        mUserInfoEventCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserUpdateRequest = new UserUpdateRequest();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_info, container, false);

        /*
         * General information.
         */
        mTilAlias = (TextInputLayout) mRootView.findViewById(R.id.til_alias);
        mEtAlias = (EditText) mRootView.findViewById(R.id.et_alias);
        // One GenericTextWatcher per field; the watcher tells the fields apart by view id.
        mEtAlias.addTextChangedListener(new GenericTextWatcher(mEtAlias));
        mEtLastName = (EditText) mRootView.findViewById(R.id.et_lastname);
        mEtLastName.addTextChangedListener(new GenericTextWatcher(mEtLastName));
        mEtFirstName = (EditText) mRootView.findViewById(R.id.et_firstname);
        mEtFirstName.addTextChangedListener(new GenericTextWatcher(mEtFirstName));
        TextInputLayout tilEmail = (TextInputLayout) mRootView.findViewById(R.id.til_email);
        mEtEmail = (EditText) mRootView.findViewById(R.id.et_email);
        mRgProfileGender = (RadioGroup) mRootView.findViewById(R.id.rg_profile_gender);
        mRgProfileGender.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRbGenderFemale = (RadioButton) mRootView.findViewById(R.id.rb_profile_gender_female);
        mRbGenderMale = (RadioButton) mRootView.findViewById(R.id.rb_profile_gender_male);

        /*
         * Account customization.
         */
        mTilPasswordEdition = (TextInputLayout) mRootView.findViewById(R.id.til_password_new);
        mEtPasswordEdition = (EditText) mRootView.findViewById(R.id.et_password_new);
        mEtPasswordEdition.addTextChangedListener(mPasswordTextWatcher);
        mBtnPasswordEdition = (Button) mRootView.findViewById(R.id.bt_password_edition);
        mBtnPasswordEdition.setOnClickListener(mOnPasswordEditionClickListener);
        // Starts disabled; mPasswordTextWatcher enables it only once the typed text passes
        // FormUtils.isValidPassword.
        mBtnPasswordEdition.setEnabled(false);

        /*
         * Preferences: Push.
         */
        TextView tvBrandOptIn = (TextView) mRootView.findViewById(R.id.tv_brand_optin);
        // The label is formatted with the brand label supplied by the GSUserManager singleton.
        tvBrandOptIn.setText(getString(R.string.user_account_brand_optin_label,
                GSUserManager.getInstance().getBrandLabel()));
        mSwBrandOptIn = (SwitchCompat) mRootView.findViewById(R.id.sw_brand_optin);
        mSwBrandOptIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserUpdateRequest.setBrandOptIn(isChecked);
            }
        });

        /*
         * Logout.
         */
        Button btnDisconnection = (Button) mRootView.findViewById(R.id.bt_user_disconnection);
        btnDisconnection.setOnClickListener(mOnLogoutClickListener);

        /*
         * Save changes.
         */
        mBtnUserInfoSaving = (Button) mRootView.findViewById(R.id.bt_user_info_saving);
        mBtnUserInfoSaving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nickname and email are checked through FormUtils, but on failure only the alias
                // error is shown, whichever of the two is missing.
                if (!isMandatoryFieldsCompleted(mUserUpdateRequest)) {
                    showAliasLengthError();
                    return;
                }

                resetDisplayedError();
                InputMethodUtils.hideSoftKeyboard(UserInfoFragment.this);
                // Passes the shared request; the presenter copies its allowed fields into the
                // loaded Profile before sending.
                mPresenter.saveUserInfo(mUserUpdateRequest);
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume. The presenter shows a blocking spinner only when the manager
        // reports the cached profile as out of date.
        mPresenter.loadUserInfo();
    }

    /**
     * Opens a picker over UserConstants.AVAILABLE_YIELD_VALUES, preselected with the request's
     * current yield. A selection stores the yield in the request and calls updateProfileUI, which
     * repaints only the gender group.
     */
    private void showCookingDialog(boolean show) {
        if (show) {
            VariantPickerDialog dialog = VariantPickerDialog.newInstance(UserConstants.AVAILABLE_YIELD_VALUES,
                    mUserUpdateRequest.getYieldValue());
            dialog.setOnQuantitySelectedListener(new VariantPickerDialog.OnQuantitySelectedListener() {
                @Override
                public void onQuantitySelected(int quantity) {
                    mUserUpdateRequest.setYieldValue(quantity);
                    updateProfileUI();
                }
            });
            dialog.show(getFragmentManager(), VariantPickerDialog.FRAGMENT_TAG);
        }
    }

    /**
     * Keeps the request's gender and both button icons in step with the group's selection. Any id
     * other than the two buttons, including -1 sent after clearCheck, maps to UNDEFINED with both
     * icons unchecked.
     */
    private void updateRadioButtonCheck(@IdRes int checkedId) {
        if (checkedId == R.id.rb_profile_gender_female) {
            mUserUpdateRequest.setGender(User.GENDER.FEMALE);
            WidgetUtils.setRadioButtonChecked(mRbGenderFemale, R.drawable.ic_female, true);
            WidgetUtils.setRadioButtonChecked(mRbGenderMale, R.drawable.ic_male, false);
        }
        else if (checkedId == R.id.rb_profile_gender_male) {
            mUserUpdateRequest.setGender(User.GENDER.MALE);
            WidgetUtils.setRadioButtonChecked(mRbGenderFemale, R.drawable.ic_female, false);
            WidgetUtils.setRadioButtonChecked(mRbGenderMale, R.drawable.ic_male, true);
        }
        else {
            mUserUpdateRequest.setGender(User.GENDER.UNDEFINED);
            WidgetUtils.setRadioButtonChecked(mRbGenderFemale, R.drawable.ic_female, false);
            WidgetUtils.setRadioButtonChecked(mRbGenderMale, R.drawable.ic_male, false);
        }
    }

    /**
     * Callback on gender radio button checked.
     */
    private final RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            updateRadioButtonCheck(checkedId);
        }
    };

    /**
     * Displays user account information.
     */
    private void updateInformationUI() {
        // Each setText fires that field's GenericTextWatcher, which writes the same value back
        // into the request and refreshes the save button. An empty nickname also shows the alias
        // error. The email field has no watcher.
        mEtEmail.setText(mUserUpdateRequest.getEmail());
        mEtAlias.setText(mUserUpdateRequest.getNickname());
        mEtLastName.setText(mUserUpdateRequest.getLastName());
        mEtFirstName.setText(mUserUpdateRequest.getFirstName());
    }

    /**
     * Displays profile gender.
     */
    private void updateProfileUI() {
        // Checking a button fires mOnCheckedChangeListener, so updateRadioButtonCheck reapplies
        // the gender and icons. UNDEFINED clears the group, which comes back through the listener
        // as -1.
        switch (mUserUpdateRequest.getGender()) {
            case FEMALE:
                mRgProfileGender.check(R.id.rb_profile_gender_female);
                break;

            case MALE:
                mRgProfileGender.check(R.id.rb_profile_gender_male);
                break;

            case UNDEFINED:
                mRgProfileGender.clearCheck();
                break;

            default:
                break;
        }
    }

    /**
     * Displays preferences status.
     */
    private void updatePreferencesUI() {
        // setChecked fires the switch listener, which stores the same value back into the request.
        mSwBrandOptIn.setChecked(mUserUpdateRequest.hasBrandOptIn());
    }

    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The error shows only for non-empty text that fails the check, so emptying the field
            // removes it. The button is enabled strictly by isValidPassword.
            String password = s.toString();
            boolean isPasswordValid = FormUtils.isValidPassword(password);
            if (!isPasswordValid && !password.isEmpty()) {
                showPasswordLengthError();
            } else {
                resetPasswordError();
            }
            mBtnPasswordEdition.setEnabled(isPasswordValid);
        }
    };

    /**
     * Shared watcher for the alias, last name and first name fields. It routes the text into the
     * matching request setter by view id and re-evaluates the save button after every change.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            int viewId = view.getId();
            if (viewId == R.id.et_alias) {
                mUserUpdateRequest.setNickname(string);
                // An empty alias is flagged while typing, before any save is attempted.
                if (TextUtils.isEmpty(string)) {
                    showAliasLengthError();
                } else {
                    resetAliasError();
                }
            } else if (viewId == R.id.et_lastname) {
                mUserUpdateRequest.setLastName(string);
            } else if (viewId == R.id.et_firstname) {
                mUserUpdateRequest.setFirstName(string);
            }

            // Runs for all three fields, so editing any of them re-evaluates the mandatory
            // nickname and email.
            mBtnUserInfoSaving.setEnabled(isMandatoryFieldsCompleted(mUserUpdateRequest));
        }
    }

    /**
     * Callback on password edition clicked.
     */
    private final View.OnClickListener mOnPasswordEditionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation is repeated at click time; text that fails shows the error, and nothing
            // is sent.
            String password = mEtPasswordEdition.getText().toString();
            if (!FormUtils.isValidPassword(password)) {
                showPasswordLengthError();
                return;
            }

            // Clears both the alias and password errors, not only the password one.
            resetDisplayedError();

            InputMethodUtils.hideSoftKeyboard(UserInfoFragment.this);
            // On success the presenter calls showPasswordUpdateSuccess, which empties this field.
            mPresenter.updatePassword(password);
        }
    };

    /**
     * Callback on disconnection clicked.
     */
    private final View.OnClickListener mOnLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The presenter answers through showLogoutComplete on both success and failure.
            mPresenter.logoutUser();
        }
    };

    private void showAliasLengthError() {
        mTilAlias.setErrorEnabled(true);
        mTilAlias.setError(getString(R.string.user_account_alias_error));
    }

    private void resetAliasError() {
        mTilAlias.setErrorEnabled(false);
        mTilAlias.setError(null);
    }

    private void showPasswordLengthError() {
        mTilPasswordEdition.setErrorEnabled(true);
        mTilPasswordEdition.setError(getString(R.string.user_account_password_error));
    }

    private void resetPasswordError() {
        mTilPasswordEdition.setErrorEnabled(false);
        mTilPasswordEdition.setError(null);
    }

    private void resetDisplayedError() {
        resetAliasError();
        resetPasswordError();
    }

    private static boolean isMandatoryFieldsCompleted(UserUpdateRequest updateRequest) {
        return FormUtils.isMandatoryFieldsCompleted(updateRequest.getNickname(), updateRequest.getEmail());
    }

    //region UserInfo.View overridden methods

    @Override
    public void showUserInfo(UserUpdateRequest updateRequest) {
        // Assigned before repainting, so the watchers and listeners fired by the repaint write
        // into the new request rather than the previous one.
        mUserUpdateRequest = updateRequest;
        updateInformationUI();
        updateProfileUI();
        updatePreferencesUI();
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        // The dialog is non-cancellable, so back or an outside touch cannot hide it; only a later
        // call with false dismisses it. Hiding before any dialog exists does nothing.
        if (show) {
            if (mProgressDialogLoadingInfo == null) {
                mProgressDialogLoadingInfo = new ProgressDialog(getContext());
                mProgressDialogLoadingInfo.setMessage(getString(R.string.user_account_loading_in_progress_android));
                mProgressDialogLoadingInfo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialogLoadingInfo.setCancelable(false);
                mProgressDialogLoadingInfo.setCanceledOnTouchOutside(false);
            }
            mProgressDialogLoadingInfo.show();
        } else if (mProgressDialogLoadingInfo != null){
            mProgressDialogLoadingInfo.dismiss();
        }
    }

    @Override
    public void showUserUpdateSuccess() {
        // Nothing to do.
        // All changes have been already notified by setter.
    }

    @Override
    public void showUserUpdateError(int errorCode) {
        // The numeric error code is formatted into the generic error message.
        Snackbar snack = WidgetUtils.createSnackbar(mRootView,
                getString(R.string.user_error_generic, errorCode), Snackbar.LENGTH_SHORT);
        snack.show();
    }

    @Override
    public void showPasswordUpdateSuccess() {
        // Clearing the field fires mPasswordTextWatcher, which resets the error and re-evaluates
        // the button on empty text.
        mEtPasswordEdition.setText("");

        Snackbar snack = WidgetUtils.createSnackbar(mRootView,
                R.string.user_account_password_modified, Snackbar.LENGTH_LONG);
        snack.show();
    }

    @Override
    public void showPasswordUpdateError(int errorCode) {
        Snackbar snack = WidgetUtils.createSnackbar(mRootView,
                getString(R.string.user_error_generic, errorCode), Snackbar.LENGTH_SHORT);
        snack.show();
    }

    @Override
    public void showLogoutComplete() {
        // Without a host callback, completion has no effect on this screen.
        if (mUserInfoEventCallback != null) {
            mUserInfoEventCallback.onLogoutSucceed();
        }
    }

    @Override
    public void setPresenter(UserInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added; the presenter checks this before touching the
        // view from asynchronous callbacks.
        return isAdded();
    }

    //endregion

    //region TrackPage overridden methods

    @Override
    @Nullable
    public GSPageLoadEvent createPageLoadEvent() {
        // Identifies this screen to the event collector under the ACCOUNT section as Account_Home.
        return new GSPageLoadEvent("ACCOUNT", "Account_Home");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        // Can be defined per view.
        // To override default GSEventCollector of TrackableFragment.
        return GSUserManager.getInstance().getEventCollector();
    }

    //endregion
}
