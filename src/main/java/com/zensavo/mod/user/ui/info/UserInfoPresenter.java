/*
 * Connects the account screen to GSUserManager. It loads the authenticated profile and turns it
 * into a UserUpdateRequest for the view. It sends profile, password and logout requests and
 * reports the results back through UserInfoContract.View. The last loaded Profile is cached in
 * mProfile, and saveUserInfo and updatePassword return without effect until a load has succeeded.
 * Each asynchronous callback first checks mView.isActive(), so nothing is pushed to a view that
 * has been detached.
 */
package com.zensavo.mod.user.ui.info;

import com.zensavo.mod.user.UserConstants;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Account;
import com.zensavo.mod.user.data.model.Profile;

@SuppressWarnings("WeakerAccess")
public class UserInfoPresenter implements UserInfoContract.Presenter {
    private static final String TAG = "UserInfoPresenter";

    private final UserInfoContract.View mView;

    private final GSUserManager mUserManager;

    /**
     * Null until onProfileLoaded first runs; saving edits this object in place before sending it.
     */
    private Profile mProfile;

    public UserInfoPresenter(UserInfoContract.View view,
                             GSUserManager userManager) {
        mView = view;
        mUserManager = userManager;
    }

    @Override
    public void loadUserInfo() {
        // The loading indicator is only shown if the profile is not up to date.
        loadUserInfo(!mUserManager.isProfileUpToDate());
    }

    /**
     * showLoadingUI is captured by the callback, so the spinner is hidden only by the call that
     * showed it.
     */
    private void loadUserInfo(final boolean showLoadingUI) {
        if (showLoadingUI) {
            mView.showLoadingIndicator(true);
        }

        mUserManager.getAuthenticatedProfile(new UserDataSource.GetProfileCallback() {
            @Override
            public void onProfileLoaded(Profile profile) {
                if (!mView.isActive()) {
                    return;
                }

                // Firstly keep information locally.
                mProfile = profile;

                // The default yield is used when the profile's guest count is not positive.
                mView.showUserInfo(UserUpdateRequest.createFromProfile(profile, UserConstants.DEFAULT_YIELD_VALUE));

                if (showLoadingUI) {
                    mView.showLoadingIndicator(false);
                }
            }

            @Override
            public void onProfileLoadedError(UserError error, int errorCode) {
                if (!mView.isActive()) {
                    return;
                }

                // Any load failure ends in showLogoutComplete, so the view treats an unavailable
                // profile like a logout.
                if (showLoadingUI) {
                    mView.showLoadingIndicator(false);
                }

                // If profile is unavailable, logout is forced.
                mView.showLogoutComplete();
            }
        });
    }

    @Override
    public void updatePassword(String password) {
        if (mProfile == null) {
            return;
        }

        mView.showLoadingIndicator(true);

        // Without an account there is no login to send, so error code 0 is reported and no request
        // is made.
        if (mProfile.getAccounts() == null || mProfile.getAccounts().isEmpty()) {
            mView.showLoadingIndicator(false);
            mView.showPasswordUpdateError(0);
            return;
        }
        // Uses the login of the first account.
        Account account = mProfile.getAccounts().get(0);
        String functionalId = mProfile.getIdentifier().getFunctionalId();

        // The body pairs the first account's login and type with the new password; the target id
        // is the profile identifier's functional id.
        UpdatePasswordBody updatePasswordBody = new UpdatePasswordBody(account.getLogin(), password, account.getType());
        mUserManager.updatePassword(functionalId, updatePasswordBody, new UserDataSource.GetProfileCallback() {
            @Override
            public void onProfileLoaded(Profile profile) {
                if (!mView.isActive()) {
                    return;
                }

                mView.showLoadingIndicator(false);
                mView.showPasswordUpdateSuccess();
            }

            @Override
            public void onProfileLoadedError(UserError error, int errorCode) {
                if (!mView.isActive()) {
                    return;
                }

                mView.showLoadingIndicator(false);

                switch (error) {
                    case USER_UPDATE_MISSING_FIELD:
                        break;

                    default:
                        break;
                }

                // Every error kind, including USER_UPDATE_MISSING_FIELD, reaches
                // showPasswordUpdateError with the server's errorCode.
                mView.showPasswordUpdateError(errorCode);
            }
        });
    }

    @Override
    public void saveUserInfo(UserUpdateRequest updateRequest) {
        if (mProfile == null) {
            return;
        }

        mView.showLoadingIndicator(true);

        // Update loaded profile.
        updateLoadedProfile(updateRequest);

        // mProfile was changed in place just above, so the cached copy keeps the edits even if
        // this request fails.
        mUserManager.updateProfile(mProfile, new UserDataSource.GetProfileCallback() {
            @Override
            public void onProfileLoaded(Profile profile) {
                if (!mView.isActive()) {
                    return;
                }

                mView.showLoadingIndicator(false);
                mView.showUserUpdateSuccess();
            }

            @Override
            public void onProfileLoadedError(UserError error, int errorCode) {
                if (!mView.isActive()) {
                    return;
                }

                mView.showLoadingIndicator(false);

                switch (error) {
                    case USER_UPDATE_MISSING_FIELD:
                        break;

                    default:
                        break;
                }

                mView.showUserUpdateError(errorCode);
            }
        });
    }

    @Override
    public void logoutUser() {
        mUserManager.logout(new GSUserManager.UserCallback() {
            @Override
            public void onSuccess() {
                if (!mView.isActive()) {
                    return;
                }

                mView.showLogoutComplete();
            }

            @Override
            public void onError(UserError error, int errorCode) {
                if (!mView.isActive()) {
                    return;
                }

                // A failed logout still ends in showLogoutComplete, so the host leaves the screen
                // either way.
                mView.showLogoutComplete();
            }
        });
    }

    /**
     * Copies only the nickname, names, gender value and opt-in. The request's email and yield are
     * not written to the profile.
     */
    private void updateLoadedProfile(UserUpdateRequest updateRequest) {
        // Update loaded profile with all allowed information.
        mProfile.setNickname(updateRequest.getNickname());
        mProfile.setLastName(updateRequest.getLastName());
        mProfile.setFirstName(updateRequest.getFirstName());
        mProfile.setGender(updateRequest.getGender().getValue());

        mProfile.setSebOptin(updateRequest.hasBrandOptIn());
    }
}
