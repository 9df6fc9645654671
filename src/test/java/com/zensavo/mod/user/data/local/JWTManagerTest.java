/*
 * Checks when JWTManager asks for a token refresh. A helper stores a token whose payload expires a
 * given number of seconds from now and then asks the manager. The tests expect a refresh near
 * expiry or after it, whatever the default time zone.
 */
package com.zensavo.mod.user.data.local;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JWTManagerTest {

    private final TimeZone mTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(mTimeZone);
    }

    private static boolean needsRefreshWhenExpiringIn(long seconds) {
        SharedPreferencesManager preferences = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        JWTManager manager = new JWTManager(preferences);
        // exp is in seconds since the epoch, hence the division by 1000; for 3 days it is now plus
        // 259200.
        String payload = "{\"login\":\"pat@example.com\",\"exp\":" + (System.currentTimeMillis() / 1000 + seconds) + "}";
        // The token has three dot-separated parts, and only the middle one carries the payload,
        // encoded as URL-safe Base64 without line breaks.
        preferences.saveToken("e30." + Base64.encodeToString(payload.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".signature");
        return manager.isTokenRefreshNeeded();
    }

    @Test
    public void aTokenNeedsRenewalInItsLastDaysWhateverTheTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));

        assertTrue(needsRefreshWhenExpiringIn(TimeUnit.HOURS.toSeconds(1)));
        assertTrue(needsRefreshWhenExpiringIn(TimeUnit.DAYS.toSeconds(3)));
        // Ten days before expiry is expected not to need a refresh, while one hour and three days
        // do.
        assertFalse(needsRefreshWhenExpiringIn(TimeUnit.DAYS.toSeconds(10)));
    }

    @Test
    public void aTokenThatExpiredLongAgoNeedsRenewal() {
        assertTrue(needsRefreshWhenExpiringIn(-TimeUnit.DAYS.toSeconds(10)));
    }
}
