package com.zensavo.mod.user.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSNetworkResponse;
import com.zensavo.mod.user.beans.GSResponse;
import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.navigation.AbsUserNavigatorImpl;
import com.zensavo.mod.user.wrapper.UserTermsOfUseWrapper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.UserRoute;

/**
 * Starts the user module against the stand-in account server, as the host app does, and waits for
 * the results of its calls.
 */
public final class UserTesting {

    public static final String PASSWORD = "secret-pass";

    private UserTesting() {
    }

    /** Starts the stand-in backend and builds the manager on its URL. */
    public static UserRoute start() {
        Backend backend = Backend.start();
        build(backend);
        return backend.route(UserRoute.class);
    }

    public static void build(Backend backend) {
        new GSUserManager.Builder(RuntimeEnvironment.getApplication(), backend.url(), "FR", "fr", "api-key", "PRO", "tests/1.0")
                .setBrandLabel("Brand")
                .setUserNavigator(new AbsUserNavigatorImpl() {
                    @Override
                    public UserTermsOfUseWrapper getTermsOfUseWrapper() {
                        return null;
                    }
                })
                .build();
    }

    /** Signs up (and so signs in) a new user with {@link #PASSWORD}; returns his profile. */
    public static Profile signUp(String email) {
        Result result = new Result();
        GSUserManager.getInstance().createAccount(new DcpProfile(email, PASSWORD, "Ann", "Smith", null,
                User.GENDER.FEMALE, "fr", null, "FR", "PRO"), result);
        return result.profile();
    }

    /** Idles the main looper, where the calls' results come, until the condition holds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What a profile call answered. */
    public static class Result implements UserDataSource.GetProfileCallback {
        public final List<Profile> profiles = new ArrayList<>();
        public UserError error;
        public int code;

        @Override
        public void onProfileLoaded(Profile profile) {
            profiles.add(profile);
        }

        @Override
        public void onProfileLoadedError(UserError userError, int httpErrorCode) {
            error = userError;
            code = httpErrorCode;
        }

        /** Waits for the answer; the last profile loaded. */
        public Profile profile() {
            await(() -> !profiles.isEmpty() || error != null);
            return profiles.isEmpty() ? null : profiles.get(profiles.size() - 1);
        }

        public UserError error() {
            await(() -> !profiles.isEmpty() || error != null);
            return error;
        }
    }

    /** What a call of the module's APIs answered. */
    public static class Answer<T> implements GSDCPCallback<T>, GSDCPResponseCallback, GSUserManager.UserCallback {
        public T item;
        public boolean done;
        public GSNetworkError error;
        public UserError userError;

        @Override
        public void onResponse(GSResponse<T> response) {
            item = response.getItem();
            done = true;
        }

        @Override
        public void onResponse(GSNetworkResponse response) {
            done = true;
        }

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(GSNetworkError networkError) {
            error = networkError;
            done = true;
        }

        @Override
        public void onError(UserError error, int errorResponseCode) {
            userError = error;
            done = true;
        }

        /** Waits for the answer; its body, failing on an error. */
        public T get() {
            await(() -> done);
            assertTrue("failed: " + (error == null ? userError : error.getMessage()), error == null && userError == null);
            return item;
        }
    }
}
