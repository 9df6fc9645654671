/*
 * Checks how NewsYoutubeActivity plays a video. With the YouTube app present and a key set, it
 * hosts NewsYoutubeFragment, plays the video and finishes when the video ends. Without the app, or
 * when the player fails because no key is set, it loads NewsUtils' embedded player page into a
 * WebView instead. installYoutubeApp must run before play for the native path to be taken.
 */
package com.zensavo.modnews.presenters.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zensavo.modnews.NewsUtils;
import com.zensavo.modnews.NewsTesting;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.presenters.activities.NewsYoutubeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsYoutubeFragmentTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static void installYoutubeApp() throws Exception {
        // Registering a launcher activity under the YouTube package makes the app appear installed
        // to the package manager.
        ComponentName main = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static NewsYoutubeActivity play(String videoId) {
        // CLOSE_ACTIVITY_ON_VIDEO_FINISHED set to true is the extra that the second half of the
        // first test relies on to see the activity finish.
        NewsYoutubeActivity activity = Robolectric.buildActivity(NewsYoutubeActivity.class, new Intent()
                .putExtra("YOUTUBE_ID", videoId).putExtra("CLOSE_ACTIVITY_ON_VIDEO_FINISHED", true)).setup().get();
        // Idling the main looper runs the work posted during setup, so the player or the WebView
        // is in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String webViewPage(NewsYoutubeActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The WebView is expected as the first child of the content view, and its shadow returns
        // the HTML last passed to loadDataWithBaseURL.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void playsTheVideoInThePlayerAndClosesWhenItEnds() throws Exception {
        NewsTesting.start();
        installYoutubeApp();
        NewsYoutubeActivity activity = play("kneadVid01");

        NewsYoutubeFragment fragment = (NewsYoutubeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("kneadVid01", fragment.mVideoId);
        assertTrue(fragment.mIsVideoPlaying);
        assertFalse(activity.isFinishing());

        // Advancing the main looper by the player's VIDEO_LENGTH_MS lets the video reach its end,
        // which must stop playback and, with the close extra, finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerSupportFragment.VIDEO_LENGTH_MS));
        assertFalse(fragment.mIsVideoPlaying);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fallsBackToTheEmbeddedPlayerWhenThePlayerFailsOrIsMissing() throws Exception {
        NewsTesting.start();
        String embed = NewsUtils.getEmbedYoutubeWebViewHtml("kneadVid01");

        // no YouTube app: compatibility mode, no native player at all
        NewsYoutubeActivity withoutApp = play("kneadVid01");
        // Without the app no fragment is added, and the WebView holds the embed page.
        assertNull(withoutApp.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(embed, webViewPage(withoutApp));

        // the native player fails to initialize without a developer key
        installYoutubeApp();
        // Clearing the key makes the native player fail to initialize, and that failure must also
        // fall back to the same embed page.
        NewsApi.getInstance().setYoutubeApiKey(null);
        NewsYoutubeActivity failing = play("kneadVid01");
        assertEquals(embed, webViewPage(failing));
        assertTrue(embed.contains("https://www.youtube.com/embed/kneadVid01"));
    }
}
