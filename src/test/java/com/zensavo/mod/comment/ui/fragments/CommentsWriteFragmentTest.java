/*
 * Drives the comment writing screen, opened from the list header, for a signed-in user against the
 * local backend. It checks what the screen posts to the comment and rating routes and which
 * analytics events it reports. configure signs a user up and gives the comments API an HTTP client
 * with the header interceptor and an event collector that records into events. It also sets a rate
 * listener that records into ratesSent and a user-information listener whose answer the
 * authenticated field controls. openWrite reuses the list tests' launch and waits for the user's
 * stored rating; tests then edit the rating and text, submit through the menu, and wait for the
 * screen to close or a toast to appear.
 */
package com.zensavo.mod.comment.ui.fragments;

import static com.zensavo.mod.comment.ui.fragments.CommentsFragmentTest.openController;
import static com.zensavo.mod.comment.ui.fragments.CommentsFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSEvent;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.mod.comment.R;
import com.zensavo.mod.comment.analytics.AddCommentEvent;
import com.zensavo.mod.comment.analytics.AddRatingEvent;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.ui.CommentsActivity;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.data.remote.interceptors.HeaderInterceptor;
import com.zensavo.modcore.GSModuleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.CommentRoute;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class CommentsWriteFragmentTest {

    /**
     * One variant is used to open the screen and to check the variant carried by the sent comment,
     * rating and events.
     */
    private static final String VARIANT = "/v1/variants/16342/";

    /**
     * Filled by the event collector in the order the screen reports events.
     */
    private final List<GSEvent> events = new ArrayList<>();
    /**
     * Each rate handed to the success listener, in order.
     */
    private final List<Float> ratesSent = new ArrayList<>();
    /**
     * Read by the user-information listener whenever the screen asks; a test that sets it false
     * must do so before openWrite.
     */
    private boolean authenticated = true;
    /**
     * Counts calls to showAuthenticationScreen, to check the login prompt is shown only once.
     */
    private int authenticationsShown;
    private Backend backend;
    /**
     * The comment route records the JSON bodies of posted comments and ratings and can be switched
     * to failing.
     */
    private CommentRoute route;

    @Before
    public void configure() {
        backend = Backend.start();
        route = backend.route(CommentRoute.class);
        // the user is signed in, and the app's HTTP client sends his token
        UserTesting.build(backend);
        DcpProfile marc = new DcpProfile("marc@example.com", UserTesting.PASSWORD, "Marc", "Petit", null, User.GENDER.MALE, "fr", null, "FR", "PRO");
        marc.setNickname("Marc");
        UserTesting.Result signedUp = new UserTesting.Result();
        GSUserManager.getInstance().createAccount(marc, signedUp);
        // profile() waits for the sign-up answer; null here would mean no user is signed in for
        // the tests below.
        assertNotNull(signedUp.profile());
        // Requests of the comments API go through this client, so they pass through the header
        // interceptor; the interceptor is given the same key as the config.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor("key")).build();
        GSModuleConfig config = new GSModuleConfig.Builder(backend.url(), "PRO", "fr", "fr", "key")
                .setOkHttpClient(client).setEventCollector(new GSEventCollector() {
                    @Override
                    public void collectEvent(GSEvent event) {
                        events.add(event);
                    }

                    @Override
                    public void collectPageLoad(GSPageLoadEvent pageLoadEvent) {
                    }
                }).build();
        CommentsApi.initialize(RuntimeEnvironment.getApplication(), config);
        CommentsApi.getInstance().resetAndConfigure(config);
        // The method reference adds each rate reported as sent to ratesSent.
        CommentsApi.getInstance().setOnRateSentWithSuccessListener(ratesSent::add);
        CommentsApi.getInstance().setOnUserInformationListener(new CommentWritePresenter.OnUserInformationListener() {
            @Override
            public boolean isUserAuthenticated() {
                return authenticated;
            }

            @Override
            public void showAuthenticationScreen(AppCompatActivity activity) {
                authenticationsShown++;
            }
        });
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** The writing screen, opened from the header of the list, once the user's rating is shown. */
    private ActivityController<CommentsActivity> openWrite() {
        // Rate 4.5 and 12 raters only fill the list header; the rating bar later shows the user's
        // own rating.
        ActivityController<CommentsActivity> controller = openController(VARIANT, 4.5f, 12);
        // Clicking the comment field in the list header opens the writing screen.
        controller.get().findViewById(R.id.et_comments_write).performClick();
        // Idles the main looper so the work queued by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a signed-in user's rating is fetched, so the wait for the rating of 4 from the
        // backend is skipped otherwise, where it would time out.
        if (authenticated) {
            RatingBar ratingBar = controller.get().findViewById(R.id.rb_comments);
            waitFor("the user's rating", () -> ratingBar.getRating() == 4);
        }
        return controller;
    }

    private static void submit(CommentsActivity activity) {
        // Submitting goes through the toolbar menu's submit action.
        shadowOf(activity).clickMenuItem(R.id.action_submit);
    }

    /**
     * Log entries are the method followed by host and path.
     */
    private boolean requested(String request) {
        return backend.log.contains(request);
    }

    @Test
    public void sendsTheChangedRatingAndTheCommentAsPendingAndReportsThem() {
        CommentsActivity activity = openWrite().get();
        ((RatingBar) activity.findViewById(R.id.rb_comments)).setRating(2);
        ((EditText) activity.findViewById(R.id.et_comments_write)).setText("Lovely with rice");
        submit(activity);
        // The rating bar belongs to the writing screen, so its disappearance means the list is
        // shown again.
        waitFor("the list again", () -> activity.findViewById(R.id.rb_comments) == null);

        // The last posted comment is the one just submitted.
        JsonObject comment = route.comments.get(route.comments.size() - 1);
        assertEquals(VARIANT, comment.get("variant").getAsString());
        assertEquals("Lovely with rice", comment.get("content").getAsString());
        assertEquals("PENDING", comment.get("status").getAsString());
        // The creator's nickname is the one set on the signed-up profile.
        assertEquals("Marc", comment.getAsJsonObject("creator").get("nickname").getAsString());
        // The rating changed from 4 to 2 is sent as 2.0 together with the user's nickname and the
        // variant.
        assertTrue(route.ratings.toString(), route.ratings.toString().contains("{\"user\":\"Marc\",\"variant\":\"" + VARIANT + "\",\"rating\":2.0}"));
        assertEquals(1, ratesSent.size());
        assertEquals(2f, ratesSent.get(0), 0);

        // Two events are reported: the comment event first, then the rating event with its value
        // as the string "2.0".
        assertEquals(2, events.size());
        AddCommentEvent commentEvent = (AddCommentEvent) events.get(0);
        assertEquals(VARIANT, commentEvent.getRecipeId());
        assertEquals("Lovely with rice", commentEvent.getCommentText());
        AddRatingEvent ratingEvent = (AddRatingEvent) events.get(1);
        assertEquals(VARIANT, ratingEvent.getRecipeId());
        assertEquals("2.0", ratingEvent.getRatingValue());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        // Counted before opening so the check below holds whatever the route already recorded.
        int comments = route.comments.size();
        CommentsActivity activity = openWrite().get();
        ((RatingBar) activity.findViewById(R.id.rb_comments)).setRating(3);
        submit(activity);
        waitFor("the list again", () -> activity.findViewById(R.id.rb_comments) == null);

        // Changing the rating from 4 to 3 without text sends only the rating: a PUT, no comment
        // POST, and a single rating event.
        assertTrue(requested("PUT 127.0.0.1/common-api/ratings"));
        assertFalse(requested("POST 127.0.0.1/common-api/comments"));
        assertEquals(comments, route.comments.size());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof AddRatingEvent);
    }

    @Test
    public void aFailedCommentIsReportedAndTheUnchangedRatingIsNotSentAgain() {
        CommentsActivity activity = openWrite().get();
        ((EditText) activity.findViewById(R.id.et_comments_write)).setText("Too salty");
        // Failing is switched on after opening, so loading the rating still succeeds and only the
        // submit fails.
        route.failing = true;
        submit(activity);
        waitFor("the failure", () -> "Sending failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));

        // On failure the writing screen stays open with its input.
        assertNotNull("the writing screen stays", activity.findViewById(R.id.rb_comments));
        assertTrue(requested("POST 127.0.0.1/common-api/comments"));
        // The rating was left at 4, so no PUT follows the failed comment, and no event is
        // reported.
        assertFalse(requested("PUT 127.0.0.1/common-api/ratings"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void anUnauthenticatedUserIsAskedToLogInOnceThenLeaves() {
        // Set before openWrite so the screen finds the user signed out as it opens.
        authenticated = false;
        ActivityController<CommentsActivity> controller = openWrite();
        // Opening asks once to log in and never fetches the rating.
        assertEquals(1, authenticationsShown);
        assertFalse(requested("GET 127.0.0.1/common-api/ratings"));

        // back from the authentication screen, still not logged in
        controller.pause().resume();
        // After pause and resume, idling lets the screen react to the user still being signed out.
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt count stays at one and the rating bar is gone, so the screen leaves instead
        // of asking again.
        assertEquals(1, authenticationsShown);
        assertNull(controller.get().findViewById(R.id.rb_comments));
    }
}
