/*
 * Exercises the user manager against the local account server: sign-up, login, logout, password
 * reset, token renewal, profile caching and the status listeners. Each test calls
 * UserTesting.start, which launches the backend and builds the manager singleton on it.
 * UserTesting's Result and Answer callbacks wait for asynchronous answers by idling the main
 * looper. The user route exposes server state such as issued tokens, mailed passwords and token
 * lifetime, and the backend's request log is used to count profile fetches. mListener counts
 * status changes within one test.
 */
package com.zensavo.mod.user.api;

import static com.zensavo.mod.user.api.UserTesting.PASSWORD;
import static com.zensavo.mod.user.api.UserTesting.await;
import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.beans.LoginResponse;
import com.zensavo.mod.user.beans.ResetPasswordBody;
import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.local.UserLocalDataSource;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.data.model.mapper.ProfileMapper;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.UserRoute;

@RunWith(RobolectricTestRunner.class)
public class GSUserManagerTest {

    /**
     * Counters bumped by mListener; JUnit makes a new instance per test, so they start at zero
     * each time.
     */
    private int mConnected;
    private int mDisconnected;

    private final GSUserManager.UserStatusChangedListener mListener = new GSUserManager.UserStatusChangedListener() {
        @Override
        public void onUserConnected() {
            mConnected++;
        }

        @Override
        public void onUserDisconnected() {
            mDisconnected++;
        }
    };

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void startsOnTheServerUrlAndRenewsAKeptTokenThatIsAboutToExpire() {
        UserRoute route = start();
        // With three-day tokens, the token issued at sign-up is one the manager renews when it is
        // built again.
        route.tokenLifetime = TimeUnit.DAYS.toSeconds(3);
        signUp("ann@example.com");
        final String token = GSUserManager.getInstance().getUserToken();

        // Rebuilding the manager, as on the app's next launch, starts it with the kept token.
        UserTesting.build(Backend.start());

        // Waits for the token to change; the server must then know the new token and have dropped
        // the old one.
        await(() -> !token.equals(GSUserManager.getInstance().getUserToken()));
        assertTrue(route.tokens.containsKey(GSUserManager.getInstance().getUserToken()));
        assertFalse(route.tokens.containsKey(token));
    }

    @Test
    public void keepsTheProfileUntilAFetchIsForced() {
        start();
        GSUserManager manager = GSUserManager.getInstance();
        Profile profile = signUp("cid@example.com");
        // The nickname is changed on the server through the main API, bypassing what the manager
        // keeps.
        DcpProfile changedElsewhere = ProfileMapper.transform(profile);
        changedElsewhere.setNickname("Chef");
        new UserTesting.Answer<Void>() {{ manager.getMainApi().updateProfile(changedElsewhere, this); }}.get();

        UserTesting.Result cached = new UserTesting.Result();
        manager.getAuthenticatedProfile(cached);
        // A plain request answers from what the manager keeps, still without the nickname.
        assertNull(cached.profile().getNickname());

        UserTesting.Result forced = new UserTesting.Result();
        manager.getAuthenticatedProfile(true, forced);
        // A forced request answers twice, first with the kept profile and then with the fetched
        // one, whose nickname is "Chef".
        await(() -> forced.profiles.size() == 2);
        assertEquals("Chef", forced.profile().getNickname());
    }

    @Test
    public void aResetMailsANewPasswordThatSignsIn() {
        UserRoute route = start();
        GSUserManager manager = GSUserManager.getInstance();
        signUp("dan@example.com");

        // The reset makes the server mail a new password, which the route keeps by address.
        new UserTesting.Answer<Void>() {{ manager.resetPassword(new ResetPasswordBody("dan@example.com"), this); }}.get();
        // The session is dropped so that the login below is a fresh one.
        manager.logoutHard();
        UserTesting.Result withMailedPassword = new UserTesting.Result();
        manager.login(new LoginBody("dan@example.com", route.mails.get("dan@example.com")), withMailedPassword);
        assertNotNull(withMailedPassword.profile());
    }

    @Test
    public void logsOutClearingTheStoreAndThePreferences() {
        UserRoute route = start();
        GSUserManager manager = GSUserManager.getInstance();
        signUp("fay@example.com");
        assertEquals("fay@example.com", manager.getLogin());
        assertTrue(manager.isProfileUpToDate());
        String token = manager.getUserToken();
        // Added after sign-up so only the logout is counted.
        manager.addUserStatusChangedListener(mListener);

        new UserTesting.Answer<Void>() {{ manager.logout(this); }}.get();

        assertFalse(manager.isUserAuthenticated());
        // After logout the login reads as an empty string, the server no longer holds the token,
        // and the listener heard one disconnection.
        assertEquals("", manager.getLogin());
        assertFalse(manager.isProfileUpToDate());
        assertFalse(route.tokens.containsKey(token));
        assertEquals(1, mDisconnected);
        UserTesting.Result stored = new UserTesting.Result();
        // Reads the local store directly to check that no profile was left there.
        new UserLocalDataSource().getProfile(stored);
        assertNull(stored.profile());
    }

    @Test
    public void mapsTheRefusalsOfASignUpAndOfAReset() {
        start();
        GSUserManager manager = GSUserManager.getInstance();
        signUp("kim@example.com");
        // Signed out so that the sign-ups below are tried without a session.
        manager.logoutHard();

        // A taken address, a login without '@' and an empty password map to three distinct sign-up
        // errors.
        assertEquals(UserError.SIGN_UP_ACCOUNT_ALREADY_EXISTS, signUpError("kim@example.com", PASSWORD));
        assertEquals(UserError.SIGN_UP_MALFORMED_FIELD_LOGIN, signUpError("kim-at-example.com", PASSWORD));
        assertEquals(UserError.SIGN_UP_MISSING_FIELD_PASSWORD, signUpError("lou@example.com", ""));
        UserTesting.Answer<Void> reset = new UserTesting.Answer<>();
        // The answer is awaited on done rather than through get, which would fail on the expected
        // error.
        manager.resetPassword(new ResetPasswordBody("nobody@example.com"), reset);
        await(() -> reset.done);
        assertEquals(UserError.RESET_PASSWORD_INVALID_LOGIN, reset.userError);
    }

    private static UserError signUpError(String email, String password) {
        UserTesting.Result result = new UserTesting.Result();
        GSUserManager.getInstance().createAccount(new DcpProfile(email, password, "Kim", "Lee", null,
                User.GENDER.UNDEFINED, "fr", null, "FR", "PRO"), result);
        // error() waits for either answer and gives null when a profile came back instead.
        return result.error();
    }

    @Test
    public void servesTheCachedProfileForSevenDaysOnly() {
        start();
        signUp("max@example.com");
        // Counted after sign-up, so later counts show only the fetches made by the requests below.
        int fetches = profileFetches();
        try {
            // Joda's clock is moved six days ahead, which is still within seven days, so the
            // profile comes from the cache without a fetch.
            DateTimeUtils.setCurrentMillisOffset(TimeUnit.DAYS.toMillis(6));
            assertNotNull(new UserTesting.Result() {{ GSUserManager.getInstance().getAuthenticatedProfile(this); }}.profile());
            assertEquals(fetches, profileFetches());

            // Eight days ahead passes seven, so exactly one new fetch is made.
            DateTimeUtils.setCurrentMillisOffset(TimeUnit.DAYS.toMillis(8));
            assertNotNull(new UserTesting.Result() {{ GSUserManager.getInstance().getAuthenticatedProfile(this); }}.profile());
            assertEquals(fetches + 1, profileFetches());
        } finally {
            // Restores the real clock even when an assertion fails, so later tests run on real
            // time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private static int profileFetches() {
        // Counts the profile fetches in a copy of the log, so the count works on a fixed list.
        return Collections.frequency(new ArrayList<>(Backend.start().log), "GET 127.0.0.1/common-api/profiles/me");
    }

    @Test
    public void tellsTheListenersOnlyWhenTheUserComesOrGoes() {
        start();
        GSUserManager manager = GSUserManager.getInstance();
        manager.addUserStatusChangedListener(mListener);
        signUp("ned@example.com");

        // Across sign-up, a second login, a hard logout and then a logout while already signed
        // out, the listener must hear exactly one connection and one disconnection.
        assertNotNull(new UserTesting.Result() {{ manager.login(new LoginBody("ned@example.com", PASSWORD), this); }}.profile());
        manager.logoutHard();
        new UserTesting.Answer<Void>() {{ manager.logout(this); }}.get();

        assertEquals(1, mConnected);
        assertEquals(1, mDisconnected);
    }

    @Test
    public void renewsAHandedInTokenForTheLoginThatItCarries() {
        UserRoute route = start();
        // With three-day tokens, the token handed in below is one the server renews.
        route.tokenLifetime = TimeUnit.DAYS.toSeconds(3);
        GSUserManager manager = GSUserManager.getInstance();
        signUp("oz@example.com");
        String token = manager.getUserToken();
        manager.logoutHard();

        // After the session is dropped, the old token is handed back; refreshing must store the
        // renewed token in the manager and register it on the server.
        manager.setUserToken(token);
        LoginResponse renewed = new UserTesting.Answer<LoginResponse>() {{ manager.refreshToken(this); }}.get();
        assertEquals(renewed.getToken(), manager.getUserToken());
        assertTrue(route.tokens.containsKey(renewed.getToken()));
    }
}
