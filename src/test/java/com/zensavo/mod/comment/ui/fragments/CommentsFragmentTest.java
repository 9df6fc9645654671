/*
 * Drives the comment list screen under Robolectric against a local backend that each test starts
 * before it runs and stops after it. Each test opens the screen as the app would. It asks the
 * navigation manager for the comment path from a throwaway activity, then launches the intent that
 * call started. It then polls the main looper until the list, header or empty views reach the
 * expected state. openController and waitFor are package-visible so the writing-screen tests reuse
 * the same launch and polling.
 */
package com.zensavo.mod.comment.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.comment.R;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.navigation.CommentNavigationDictionary.CommentPath;
import com.zensavo.mod.comment.ui.CommentsActivity;
import com.zensavo.modcore.GSModuleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.CommentRoute;

@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    /**
     * Kept so tests can read the backend's request log and switch its comment route to failing.
     */
    private Backend backend;

    @Before
    public void configure() {
        // Started first because the module config is built on its URL.
        backend = Backend.start();
        Application application = RuntimeEnvironment.getApplication();
        GSModuleConfig config = new GSModuleConfig.Builder(backend.url(), "PRO", "fr", "fr", "key").build();
        CommentsApi.initialize(application, config);
        // The API is a singleton reached through getInstance, so this test's config is applied to
        // that instance again after initialize.
        CommentsApi.getInstance().resetAndConfigure(config);
    }

    @After
    public void stopBackend() {
        // Runs after every test, including failed ones, so the backend does not outlive its test.
        Backend.stop();
    }

    /** Opens the comment screen of the variant as the app does, through its navigation path. */
    static CommentsActivity open(String variantId, float rate, int raters) {
        // Setup has already taken the activity through create, start and resume, so its views can
        // be read at once.
        return openController(variantId, rate, raters).get();
    }

    static ActivityController<CommentsActivity> openController(String variantId, float rate, int raters) {
        // the app's scheme and host, which the intent filters of the manifest name
        NavigationManager.init("cookeat", "app");
        // The plain activity only gives a context to navigate from; its shadow captures the intent
        // started from it instead of running it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, CommentPath.TAG, new NavigationParameter("extra_variantId", variantId),
                new NavigationParameter("extra_rate", rate), new NavigationParameter("extra_raters", raters));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the manifest routes this
        // navigation path to CommentsActivity, not only that some intent was sent.
        assertEquals(CommentsActivity.class.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        // The activity is built from the captured intent so it receives the same extras; the
        // controller is returned so callers can drive later lifecycle steps.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup();
    }

    /**
     * The condition is checked before the deadline, so one that already holds returns at once;
     * otherwise each round idles the main looper so queued UI work runs, yields to other threads,
     * and fails after ten seconds.
     */
    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * A single-method interface so callers can pass a lambda over view state.
     */
    interface Condition {
        boolean holds();
    }

    /**
     * Casts without checking, so the id must name a TextView present in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRatingAndThePublishedCommentsPageByPage() {
        // The header shows the extras directly: rate 4.5 gives "4.5" and 12 raters give "according
        // to 12 gourmets".
        CommentsActivity activity = open("/v1/variants/16342/", 4.5f, 12);
        assertEquals("4.5", text(activity, R.id.tv_comments_main_rate));
        assertEquals("according to 12 gourmets", text(activity, R.id.tv_comments_main_raters));
        assertEquals("Excellent", text(activity, R.id.tv_comments_adjective));

        final RecyclerView list = activity.findViewById(R.id.frv_comments);
        // The first page brings 50 items, while the toolbar title carries the backend's total of
        // 55.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 50);
        assertEquals("Comments (55)", ((Toolbar) activity.findViewById(R.id.tb_comments)).getTitle().toString());

        // Scrolling to index 49, the last loaded item, makes the list fetch the next page,
        // bringing the count to 50 + 5 = 55.
        list.scrollToPosition(49);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 55);
        // The whole log is the failure message, so a missing request shows what was requested
        // instead.
        assertTrue(backend.log.toString(), backend.log.contains("GET 127.0.0.1/common-api/comments"));
    }

    @Test
    public void withoutPublishedCommentsShowsTheEmptyViews() {
        // that variant has a pending comment only
        CommentsActivity activity = open("/v1/variants/30077/", 0, 0);
        // With no published comments the list is hidden, and with rate 0 and 0 raters the empty
        // header replaces the informations block.
        waitFor("the empty view", () -> activity.findViewById(R.id.ll_comments_no_comments_available).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.frv_comments).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comments_main_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_comments_main_informations).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheEmptyView() {
        // The route fails before the screen opens, so the very first load fails and must give the
        // same empty view as having no comments.
        backend.route(CommentRoute.class).failing = true;
        CommentsActivity activity = open("/v1/variants/16342/", 4, 3);
        waitFor("the empty view", () -> activity.findViewById(R.id.ll_comments_no_comments_available).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHeaderNeedsBothARateAndRaters() {
        // One rater gives the singular "gourmet", while rate 3 with 0 raters falls back to the
        // empty header, so both values are needed for the informations.
        assertEquals("according to 1 gourmet", text(open("/v1/variants/20511/", 3, 1), R.id.tv_comments_main_raters));
        CommentsActivity unrated = open("/v1/variants/20511/", 3, 0);
        assertEquals(View.VISIBLE, unrated.findViewById(R.id.ll_comments_main_empty).getVisibility());
    }

    @Test
    public void theCloseButtonLeavesTheList() {
        CommentsActivity activity = open("/v1/variants/20511/", 3, 2);
        // android.R.id.home is the toolbar's up button; clicking it must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
