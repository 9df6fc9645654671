/*
 * Declares the contract for the user feature's data access: asynchronous profile reads and writes
 * that report through GetProfileCallback, plus synchronous access to the stored login, token and
 * cache timestamp, a full reset, and refreshProfile to request a reload.
 */
package com.zensavo.mod.user.data;

import android.support.annotation.NonNull;

import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Profile;

/**
 * UserDataSource.java
 * <p>
 * Provides an interface to implement to create a Data Source for
 * User feature.
 */

@SuppressWarnings("WeakerAccess")
public interface UserDataSource {

    void getProfile(@NonNull GetProfileCallback callback);

    void updateProfile(Profile profile, @NonNull GetProfileCallback callback);

    void updatePassword(String functionalId, UpdatePasswordBody updatePasswordBody, @NonNull GetProfileCallback callback);

    String getLogin();

    String saveLogin(String login);

    String getToken();

    String saveToken(String token);

    void resetData();

    void refreshProfile();

    void updateCacheTimestamp(long timestamp);

    long getCacheTimestamp();

    interface GetProfileCallback {

        void onProfileLoaded(Profile profile);

        /**
         * Reports a failed request as a mapped UserError together with the HTTP status code of the
         * failure.
         */
        void onProfileLoadedError(UserError userError, int httpErrorCode);
    }
}
