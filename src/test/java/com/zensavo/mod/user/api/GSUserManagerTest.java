package com.zensavo.mod.user.api;

import static com.zensavo.mod.user.api.UserTesting.PASSWORD;
import static com.zensavo.mod.user.api.UserTesting.await;
import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.UserRoute;

@RunWith(RobolectricTestRunner.class)
public class GSUserManagerTest {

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
        route.tokenLifetime = TimeUnit.DAYS.toSeconds(3);
        signUp("ann@example.com");
        final String token = GSUserManager.getInstance().getUserToken();

        UserTesting.build(Backend.start());

        await(() -> !token.equals(GSUserManager.getInstance().getUserToken()));
        assertTrue(route.tokens.containsKey(GSUserManager.getInstance().getUserToken()));
        assertFalse(route.tokens.containsKey(token));
    }

    @Test
    public void signsUpAndInTellingTheListenersAndMapsAWrongPassword() {
        start();
        GSUserManager manager = GSUserManager.getInstance();
        manager.addUserStatusChangedListener(mListener);

        Profile profile = signUp("bob@example.com");
        assertEquals("Ann", profile.getFirstName());
        assertTrue(manager.isUserAuthenticated());
        assertEquals("bob@example.com", manager.getLogin());
        assertEquals(1, mConnected);

        manager.logoutHard();
        UserTesting.Result wrong = new UserTesting.Result();
        manager.login(new LoginBody("bob@example.com", "not-the-password"), wrong);
        assertEquals(UserError.SIGN_IN_INCORRECT_FIELD_LOGIN_OR_PASSWORD, wrong.error());
        assertFalse(manager.isUserAuthenticated());

        UserTesting.Result right = new UserTesting.Result();
        manager.login(new LoginBody("bob@example.com", PASSWORD), right);
        assertEquals("bob@example.com", right.profile().getEmail());
        assertEquals(2, mConnected);
    }
}
