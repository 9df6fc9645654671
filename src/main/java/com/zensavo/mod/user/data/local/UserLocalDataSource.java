package com.zensavo.mod.user.data.local;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.user.api.UserRealmModule;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.model.Profile;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Realm-backed store holding a single Profile. Login, token and cache timestamp are not kept here.
 */
public class UserLocalDataSource implements UserDataSource {

    private static final String REALM_NAME = "user.realm";
    /**
     * - 0: initial Realm
     * - 1: add model "Classification" with "classifications" list in Profile and
     *      "externalId" field in Product
     * - 2: add "maritalSituation" field in Profile
     * - 3: change Capacity 'quantity' field from 'Double' to 'Float'
     */
    private static final long REALM_SCHEMA_VERSION = 3;

    private RealmConfiguration mRealmConfiguration;

    /**
     * Constructor.
     */
    public UserLocalDataSource() {
        // Init a dedicated Realm configuration for this library.
        mRealmConfiguration = new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .modules(new UserRealmModule())
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new UserRealmMigration())
                .build();
    }

    /**
     * Every call opens a new instance that the caller must close.
     */
    private Realm getRealm() {
        return Realm.getInstance(mRealmConfiguration);
    }

    @Nullable
    @Override // UserDataSource
    public String getLogin() {
        // The login is not stored locally here.
        return null;
    }

    @Override // UserDataSource
    public void getProfile(@NonNull GetProfileCallback callback) {
        Realm realm = getRealm();

        // We actually manage only one Profile
        Profile profile = realm.where(Profile.class).findFirst();
        // The profile is copied out of Realm so the callback can still use it after the Realm is
        // closed below.
        profile = profile != null ? realm.copyFromRealm(profile) : null;

        callback.onProfileLoaded(profile);

        realm.close();
    }

    @Override // UserDataSource
    public void refreshProfile() {
        // no cache operations here
    }

    @Override // UserDataSource
    public void updatePassword(String functionalId, UpdatePasswordBody updatePasswordBody, @NonNull GetProfileCallback callback) {
        // Nothing to do here
    }

    @Nullable
    @Override // UserDataSource
    public String saveLogin(String value) {
        // no cache operation here
        return null;
    }

    @Override // UserDataSource
    public void updateProfile(Profile profile, @NonNull GetProfileCallback callback) {
        Realm realm = getRealm();
        realm.beginTransaction();

        // Clear Realm first to remove the previous profile from the repository
        realm.deleteAll();

        // Save the new profile
        realm.copyToRealm(profile);

        realm.commitTransaction();
        // The callback receives the unmanaged object that was passed in, not the managed copy, so
        // it stays usable after close.
        callback.onProfileLoaded(profile);

        realm.close();
    }

    @Nullable
    @Override // UserDataSource
    public String getToken() {
        return null;
    }

    @Nullable
    @Override // UserDataSource
    public String saveToken(String value) {
        return null;
    }

    @Override // UserDataSource
    public void resetData() {
        // Clear Realm.
        Realm realm = getRealm();
        realm.beginTransaction();
        // Like updateProfile, this removes every object of every class in this Realm.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    @Override // UserDataSource
    public void updateCacheTimestamp(long timeStamp) {
        // we don't need to keep it in local cache
    }

    @Override // UserDataSource
    public long getCacheTimestamp() {
        // we don't need to keep it in local cache here
        return 0L;
    }
}
