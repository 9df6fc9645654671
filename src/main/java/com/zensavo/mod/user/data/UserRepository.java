/*
 * Routes profile requests between a local store and a remote service, using a saved timestamp and
 * an in-memory dirty flag to decide which one answers. getProfile reads locally while the cache is
 * fresh and clean, and otherwise asks the remote side. Every successful remote load, update or
 * password change goes through refreshCache, which writes the profile locally and then stamps the
 * time and clears the flag. Login, token and timestamp calls are plain delegations to
 * SharedPreferencesManager, and resetData wipes both stores.
 */
package com.zensavo.mod.user.data;

import android.support.annotation.NonNull;

import com.zensavo.mod.user.UserConstants;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.local.SharedPreferencesManager;
import com.zensavo.mod.user.data.local.UserLocalDataSource;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.data.remote.UserRemoteDataSource;

import org.joda.time.Instant;

/**
 * UserRepository.java
 * <p>
 * Used to decide which data flow to choose between local and remote.
 * Stores and deletes data from Local Data Sources.
 */

public class UserRepository implements UserDataSource {

    private static final String TAG = "UserRepository";

    /**
     * Remote data gateway
     */
    @NonNull
    private final UserRemoteDataSource mRemoteDataSource;

    /**
     * local data gateway
     */
    @NonNull
    private final UserLocalDataSource mLocalDataSource;

    @NonNull
    private final SharedPreferencesManager mSharedPreferencesManager;

    @NonNull
    private final GSUserManager         mUserManager;

    /**
     * Set by refreshProfile to force the next getProfile to contact the remote source even while
     * the timestamp is fresh; cleared by resetData and by a successful local write in
     * refreshCache.
     */
    boolean mCacheIsDirty = false;

    /**
     * Creates new instance, defining Local and Remote data source.
     *
     * @param localDataSource {@link UserLocalDataSource}
     * @param remoteDataSource {@link UserRemoteDataSource}
     */
    public UserRepository(@NonNull UserLocalDataSource localDataSource, @NonNull UserRemoteDataSource remoteDataSource, @NonNull SharedPreferencesManager sharedPreferencesManager, @NonNull GSUserManager userManager) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
        mSharedPreferencesManager = sharedPreferencesManager;
        mUserManager = userManager;
    }

    @Override
    public void getProfile(@NonNull final GetProfileCallback callback) {

        // Fresh and clean: the local copy answers alone and no network call is made.
        if (isCacheUpToDate() && !mCacheIsDirty) {
            getProfileFromLocalDataSource(callback);
        } else {
            // Fresh but dirty: the local profile is delivered right away and the remote result
            // follows, so the caller's onProfileLoaded can run twice, first with the cached
            // profile and then with the new one.
            if (isCacheUpToDate()) {
                getProfileFromLocalDataSource(callback);
            }

            mRemoteDataSource.getProfile(new GetProfileCallback() {

                @Override
                public void onProfileLoaded(Profile profile) {
                    refreshCache(profile);
                    callback.onProfileLoaded(profile);
                }

                @Override
                public void onProfileLoadedError(final UserError userError, final int httpErrorCode) {
                    // Only a stale cache leads to logout and an error report; when the cache is
                    // fresh the caller has already received the local profile and the remote
                    // failure is not passed on.
                    if (!isCacheUpToDate()) {
                        // The original error and status are reported whether logout succeeds or
                        // fails; the logout error itself is dropped.
                        mUserManager.logout(new GSUserManager.UserCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onProfileLoadedError(userError, httpErrorCode);
                            }

                            @Override
                            public void onError(UserError logoutError, int logoutErrorCode) {
                                callback.onProfileLoadedError(userError, httpErrorCode);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void updateProfile(Profile profile, @NonNull final GetProfileCallback callback) {
        mRemoteDataSource.updateProfile(profile, new GetProfileCallback() {

            @Override
            public void onProfileLoaded(Profile profile) {
                refreshCache(profile);
                callback.onProfileLoaded(profile);
            }

            @Override
            public void onProfileLoadedError(UserError userError, int httpErrorCode) {
                callback.onProfileLoadedError(userError, httpErrorCode);
            }
        });
    }

    @Override
    public void updatePassword(String functionalId, UpdatePasswordBody updatePasswordBody, @NonNull final GetProfileCallback callback) {
        mRemoteDataSource.updatePassword(functionalId, updatePasswordBody, new GetProfileCallback() {

            @Override
            public void onProfileLoaded(Profile profile) {
                refreshCache(profile);
                callback.onProfileLoaded(profile);
            }

            @Override
            public void onProfileLoadedError(UserError userError, int httpErrorCode) {
                callback.onProfileLoadedError(userError, httpErrorCode);
            }
        });
    }

    @Override
    public String getLogin() {
        return mSharedPreferencesManager.getLogin();
    }

    @Override
    public String saveLogin(String login) {
        return mSharedPreferencesManager.saveLogin(login);
    }

    @Override
    public String getToken() {
        return mSharedPreferencesManager.getToken();
    }

    @Override
    public String saveToken(String token) {
        return mSharedPreferencesManager.saveToken(token);
    }

    @Override
    public void resetData() {
        // With the flag cleared, a later getProfile decides by the timestamp alone.
        mCacheIsDirty = false;
        mLocalDataSource.resetData();
        mSharedPreferencesManager.resetData();
    }

    @Override
    public void refreshProfile() {
        mCacheIsDirty = true;
    }

    @Override
    public void updateCacheTimestamp(long timestamp) {
        mSharedPreferencesManager.updateCacheTimestamp(timestamp);
    }

    @Override
    public long getCacheTimestamp() {
        return mSharedPreferencesManager.getCacheTimestamp();
    }

    private void getProfileFromLocalDataSource(GetProfileCallback callback) {
        mLocalDataSource.getProfile(callback);
    }

    /**
     * Saves the profile locally; only on success is the timestamp set to now and the dirty flag
     * cleared, so a failed write leaves the next getProfile deciding exactly as before.
     */
    private void refreshCache(Profile profile) {
        mLocalDataSource.updateProfile(profile, new GetProfileCallback() {

            @Override
            public void onProfileLoaded(Profile profile) {
                updateCacheTimestamp(currentTimeMillis());
                mCacheIsDirty = false;
            }

            @Override
            public void onProfileLoadedError(UserError userError, int httpErrorCode) {
                // No-op
            }
        });
    }

    /**
     * @return {@code true} if the cache is considered still valid, hence up-to-date. {@code false}
     * otherwise.
     */
    public boolean isCacheUpToDate() {
        // The constant is treated as seconds and scaled to milliseconds; for example, a timestamp
        // saved 10 seconds ago gives a difference of 10000, which counts as fresh only if the
        // constant is above 10.
        return currentTimeMillis() - getCacheTimestamp() < UserConstants.CACHE_MINIMUM_REFRESH_TIME * 1000L;
    }

    private static long currentTimeMillis() {
        // Joda-Time Instant in epoch milliseconds, the same unit refreshCache stores as the cache
        // timestamp.
        return Instant.now().getMillis();
    }
}
