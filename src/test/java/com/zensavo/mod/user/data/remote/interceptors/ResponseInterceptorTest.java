/*
 * Checks how the user module handles tokens in responses. A sign-up with a one-hour token lifetime
 * must make the client refresh the token and repeat the profile call. A token that cannot be used
 * must end in a logout that notifies listeners once. accountServerCalls narrows the Backend's
 * request log to the account server paths.
 */
package com.zensavo.mod.user.data.remote.interceptors;

import static com.zensavo.mod.user.api.UserTesting.await;
import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.UserRoute;

@RunWith(RobolectricTestRunner.class)
public class ResponseInterceptorTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static List<String> accountServerCalls() {
        List<String> calls = new ArrayList<>();
        // The loop walks a copy of the log, so entries added while it runs do not change the list
        // being iterated.
        for (String call : new ArrayList<>(Backend.start().log)) {
            if (call.contains("/common-api/")) calls.add(call);
        }
        return calls;
    }

    @Test
    public void renewsAnExpiringTokenAndRetriesTheCallAndLogsOutWhenRenewalFails() {
        UserRoute route = start();
        // One hour falls in the renewal window, so the first profile read after login should be
        // followed by a refreshToken call and a repeat of that read, as the expected call list
        // shows.
        route.tokenLifetime = TimeUnit.HOURS.toSeconds(1);
        GSUserManager manager = GSUserManager.getInstance();

        assertNotNull(signUp("eve@example.com"));
        assertEquals(Arrays.asList("POST 127.0.0.1/common-api/profiles/PRO", "POST 127.0.0.1/common-api/login",
                "GET 127.0.0.1/common-api/profiles/me", "POST 127.0.0.1/common-api/refreshToken",
                "GET 127.0.0.1/common-api/profiles/me"), accountServerCalls());
        // The token the manager now holds must be one the route issued, which shows the renewed
        // token was stored.
        assertTrue(route.tokens.containsKey(manager.getUserToken()));

        final AtomicInteger disconnected = new AtomicInteger();
        manager.addUserStatusChangedListener(new GSUserManager.UserStatusChangedListener() {
            @Override
            public void onUserConnected() {
            }

            @Override
            public void onUserDisconnected() {
                disconnected.incrementAndGet();
            }
        });
        // With this token the authenticated profile request is expected to fail, and the failed
        // renewal to log the user out.
        manager.setUserToken("not-a-token");
        UserTesting.Result result = new UserTesting.Result();
        manager.getAuthenticatedProfile(true, result);
        await(() -> result.error != null);
        assertFalse(manager.isUserAuthenticated());
        // Exactly one disconnection notification is expected, not one per failed call.
        assertEquals(1, disconnected.get());
    }
}
