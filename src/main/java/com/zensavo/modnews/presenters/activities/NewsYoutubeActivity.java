/*
 * Plays one video id taken from the intent. It shows the web player when NewsUtils reports
 * compatibility mode; otherwise it adds a NewsYoutubeFragment, but only on first creation. The
 * activity registers itself as playback listener whenever that fragment attaches, and switches to
 * the web player when the fragment reports a native failure. Of the playback events, only a stop
 * is acted on.
 */
package com.zensavo.modnews.presenters.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zensavo.modnews.NewsUtils;
import com.zensavo.modnews.presenters.NewsPlaybackEventListener;
import com.zensavo.modnews.presenters.fragments.NewsYoutubeFragment;
import com.zensavo.modnews.presenters.fragments.OnNativeYoutubePlayerFail;

/**
 * Plays the YouTube video of the extra YOUTUBE_ID: in the native player, or in the embedded web
 * player in compatibility mode and when the native one fails. With CLOSE_ACTIVITY_ON_VIDEO_FINISHED
 * the activity closes when the video stops.
 */
public class NewsYoutubeActivity extends AppCompatActivity implements OnNativeYoutubePlayerFail, NewsPlaybackEventListener {
    public static final String EXTRA_YOUTUBE_ID = "YOUTUBE_ID";
    public static final String EXTRA_CLOSE_ACTIVITY_ON_VIDEO_FINISHED = "CLOSE_ACTIVITY_ON_VIDEO_FINISHED";

    private String mVideoId;
    private boolean mCloseOnVideoFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoId = getIntent().getStringExtra(EXTRA_YOUTUBE_ID);
        // Defaults to false, so without the extra the activity stays open after the video ends.
        mCloseOnVideoFinished = getIntent().getBooleanExtra(EXTRA_CLOSE_ACTIVITY_ON_VIDEO_FINISHED, false);

        if (NewsUtils.shouldUseYoutubeCompatibilityMode(this)) {
            // Runs on every creation, restored ones too, because the web player is a plain content
            // view rather than a fragment the fragment manager brings back.
            showWebViewPlayer();
        } else if (savedInstanceState == null) {
            // A restored activity gets its earlier fragment back from the fragment manager, so a
            // new one is made only on first creation.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, NewsYoutubeFragment.newInstance(mVideoId)).commit();
        }
    }

    /**
     * Listens to the player fragment, also when it is restored with the activity.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof NewsYoutubeFragment) {
            ((NewsYoutubeFragment) fragment).addPlaybackEventListener(this);
        }
    }

    @Override
    public void onYoutubePlayerInitializationFail() {
        showWebViewPlayer();
    }

    private void showWebViewPlayer() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The YouTube base URL gives the embed HTML that origin.
        webView.loadDataWithBaseURL("https://www.youtube.com", NewsUtils.getEmbedYoutubeWebViewHtml(mVideoId), "text/html", "utf-8", null);
        setContentView(webView);
    }

    @Override
    public void onStopped() {
        // A stop closes the activity only when the extra asked for it; the other events are
        // ignored.
        if (mCloseOnVideoFinished) {
            finish();
        }
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
    }
}
