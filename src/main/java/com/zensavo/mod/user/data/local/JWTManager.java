package com.zensavo.mod.user.data.local;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.zensavo.mod.user.beans.JWTHeader;
import com.zensavo.mod.user.beans.JWTPayload;
import com.zensavo.mod.user.helpers.net.GsonHelper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the decoded header, payload and signature of the token held by SharedPreferencesManager,
 * and re-decodes them whenever that token changes.
 */
public final class JWTManager {

    private static final char SEPARATOR_CHAR = '.';
    private static final int HALF_REFRESH_LAPS_TIME_IN_DAYS = 7;

    private JWTHeader mHeader;
    private JWTPayload mPayload;
    private String mSignature;

    /**
     * Constructor
     * @param localSource the local data source whose Token changes are followed
     */
    public JWTManager(SharedPreferencesManager localSource) {

        String token = localSource.getToken();

        // The listener is registered before the first decode and never removed, so it keeps this
        // manager reachable for as long as localSource is.
        localSource.addOnTokenChangeListener(new OnTokenChangeListener() {
            @Override
            public void onTokenChange(String newToken) {
                updateDataWithToken(newToken);
            }
        });

        updateDataWithToken(token);
    }

    /**
     * Get Header in JWT.
     * @return Header in JWT.
     */
    public @Nullable JWTHeader getHeader() {
        return mHeader;
    }

    /**
     * Get Payload in JWT.
     * @return Payload in JWT.
     */
    public @Nullable JWTPayload getPayload() {
        return mPayload;
    }

    /**
     * Get Signature in JWT.
     * @return Signature in JWT.
     */
    public @NonNull String getSignature() {
        // Returns an empty string instead of null when the current token did not pass
        // isTokenValid.
        return mSignature == null ? "" : mSignature;
    }


    /**
     * Any value that fails isTokenValid, including null and the empty string written on reset,
     * clears all three parts together.
     */
    private void updateDataWithToken(String value) {
        if (isTokenValid(value)) {
            // split takes a regular expression, so the dot is escaped; an unescaped "." would
            // match every character.
            String[] array = value.split(String.valueOf("\\" + SEPARATOR_CHAR));
            // The first two parts are URL-safe Base64 JSON, while the signature is kept in its
            // encoded form.
            mHeader = GsonHelper.customGson.fromJson(new String(Base64.decode(array[0], Base64.URL_SAFE)), JWTHeader.class);
            mPayload = GsonHelper.customGson.fromJson(new String(Base64.decode(array[1], Base64.URL_SAFE)), JWTPayload.class);
            mSignature = array[2];
        } else {
            mHeader = null;
            mPayload = null;
            mSignature = null;
        }
    }

    /**
     * Is token expiration time is close enough to refresh it ?
     * @return true if so.
     */
    public boolean isTokenRefreshNeeded() {
        if (mPayload == null) {
            return false;
        }

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // The expiration timestamp is in seconds; multiplying by a long keeps the millisecond
        // value in long arithmetic.
        long timeInMillis = mPayload.getExpirationTimestamp() * 1000L;
        // The time left before expiry is compared with the half refresh lapse; an already expired
        // token has a negative time left, so refresh is needed.
        long remainingMillis = timeInMillis - c.getTimeInMillis();

        return remainingMillis < TimeUnit.DAYS.toMillis(HALF_REFRESH_LAPS_TIME_IN_DAYS);
    }

    /**
     * Extremely easy way to know that it is a JWT: exactly two separators and no whitespace.
     * @param jwtValue The JWT value
     * @return true if valid
     */
    private boolean isTokenValid(String jwtValue) {
        // Only a non-empty string with exactly two dots and no whitespace reaches the split in
        // updateDataWithToken.
        if (jwtValue == null || jwtValue.isEmpty()) {
            return false;
        }
        int nbSeparators = 0;
        for (int i=0; i < jwtValue.length(); ++i) {
            char currentChar = jwtValue.charAt(i);
            if (currentChar == SEPARATOR_CHAR) {
                ++nbSeparators;
            } else if (Character.isWhitespace(currentChar)) {
                return false;
            }
        }
        return nbSeparators == 2;
    }
}
