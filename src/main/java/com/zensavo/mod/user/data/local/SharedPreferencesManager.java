package com.zensavo.mod.user.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.local.security.EncryptionProvider;
import com.zensavo.mod.user.data.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the login, the token (encrypted when possible) and the cache timestamp, and tells the
 * registered listeners whenever a token is saved.
 */
public class SharedPreferencesManager implements UserDataSource {
    /**
     * Name of the SharePreferences.
     */
    private static final String PREFS_NAME = "DCPUserAppPreferences";

    /**
     * Key of the login value.
     */
    private static final String KEY_LOGIN = "login";

    /**
     * Key of the token value.
     */
    private static final String KEY_TOKEN = "Token";

    /**
     * Key of the cache timestamp
     */
    private static final String KEY_CACHE_TIMESTAMP = "CACHE_TIMESTAMP";

    /**
     * Wrapped SharedPreferences.
     */
    private SharedPreferences mSharedPreferences;
    private EncryptionProvider mEncryptionProvider;
    /**
     * Listeners are called in registration order. A listener added twice is called twice, and one
     * remove call drops only one copy.
     */
    private List<OnTokenChangeListener> mOnTokenChangeListeners;

    /**
     * Create an instance of the SharePreferences wrapper.
     * @param context The Context to use to access the preferences.
     */
    public SharedPreferencesManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEncryptionProvider = new EncryptionProvider(context);
        mOnTokenChangeListeners = new ArrayList<>();
    }

    @Override
    public String getLogin() {
        return mSharedPreferences.getString(KEY_LOGIN, "");
    }

    @Override
    public void updatePassword(String functionalId,
                               UpdatePasswordBody updatePasswordBody,
                               @NonNull GetProfileCallback callback) {

    }

    @Override
    public String saveLogin(String newLogin) {
        writeToPref(KEY_LOGIN, newLogin);
        return newLogin;
    }

    @Override
    public void getProfile(@NonNull GetProfileCallback callback) {

    }

    @Override
    public void updateProfile(Profile profile, @NonNull GetProfileCallback callback) {

    }

    @Override
    public void refreshProfile() {}

    @Override
    public String getToken() {
        String cipheredToken = mSharedPreferences.getString(KEY_TOKEN, "");
        // When decryption gives null, the stored string is returned as it is. A token written in
        // clear because encryption failed therefore still reads back, and a missing key gives "".
        String uncipheredData = mEncryptionProvider.decryptData(KEY_TOKEN, cipheredToken);
        return uncipheredData == null ? cipheredToken : uncipheredData;
    }

    @Override
    public String saveToken(String newToken) {
        // When encryption returns null, the token is stored in clear so it is not lost.
        String cipheredToken = mEncryptionProvider.encryptData(KEY_TOKEN, newToken);
        writeToPref(KEY_TOKEN,  cipheredToken == null ? newToken : cipheredToken);

        // Listeners get the clear token only after it is written, so a listener calling getToken
        // sees the new value. A listener must not add or remove listeners here, because changing
        // the list while iterating it throws.
        for (OnTokenChangeListener listener : mOnTokenChangeListeners) {
            listener.onTokenChange(newToken);
        }

        return newToken;
    }

    @Override
    public void resetData() {
        deleteLogin();
        // Writing an empty token, instead of removing the key, is what notifies listeners of the
        // reset.
        deleteToken();
        deleteCacheTimestamp();
    }

    @Override // UserDataSource
    public void updateCacheTimestamp(long timeStamp) {
        writeToPref(KEY_CACHE_TIMESTAMP, timeStamp);
    }

    @Override // UserDataSource
    public long getCacheTimestamp() {
        return mSharedPreferences.getLong(KEY_CACHE_TIMESTAMP, 0);
    }

    /**
     * Put an empty string as new Token value.
     */
    private void deleteToken() {
        // An empty token fails JWTManager's validity check, so its decoded parts are cleared.
        saveToken("");
    }

    /**
     * Remove the login.
     */
    private void deleteLogin() {
        removeFromPref(KEY_LOGIN);
    }

    /**
     * Remove the cache timestamp
     */
    private void deleteCacheTimestamp() {
        removeFromPref(KEY_CACHE_TIMESTAMP);
    }

    public void addOnTokenChangeListener(OnTokenChangeListener listener) {
        mOnTokenChangeListeners.add(listener);
    }

    public void removeOnTokenChangeListener(OnTokenChangeListener listener) {
        mOnTokenChangeListeners.remove(listener);
    }

    /**
     * Will write the data to the SharedPreference.
     * @param key The identification of this data
     * @param value The data you want to save into the SharedPreferences
     */
    private void writeToPref(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Only String, Integer, Boolean and Long are written. Any other type writes nothing, but
        // the editor is still committed.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously, so the value is on disk when saveToken notifies its
        // listeners.
        editor.commit();
    }

    /**
     * Will delete a data from the SharedPreference
     * @param key Identifier of the data you want to delete.
     */
    private void removeFromPref(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        // apply changes memory at once and writes to disk in the background, so a read right after
        // removal already sees the key gone.
        editor.apply();
    }

}
