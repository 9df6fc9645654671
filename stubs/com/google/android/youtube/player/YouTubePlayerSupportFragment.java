// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which no registry serves: it plays no video.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which no registry
 * serves. It plays no video: its view is a black surface. initialize() answers on the main looper,
 * with a player when the YouTube app (the API's service) is installed and a developer key is given,
 * else with the failure. The player plays each loaded video for VIDEO_LENGTH_MS of the looper's
 * clock, reporting onBuffering, onPlaying and then onStopped to its playback event listener, and
 * reports a change of full screen to its full screen listener.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public static final long VIDEO_LENGTH_MS = 10000;
    private static final String SERVICE_PACKAGE = "com.google.android.youtube";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().getPackageManager().getLaunchIntentForPackage(SERVICE_PACKAGE) == null) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.SERVICE_MISSING);
                } else if (TextUtils.isEmpty(developerKey)) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new Player(), false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(getContext());
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }

    /**
     * The player goes with its fragment: a video still playing no longer reports.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private class Player implements YouTubePlayer {
        private boolean mFullscreen;
        private OnFullscreenListener mFullscreenListener;
        private PlaybackEventListener mPlaybackEventListener;

        @Override
        public void loadVideo(String videoId) {
            mHandler.removeCallbacksAndMessages(null);
            if (mPlaybackEventListener == null) {
                return;
            }
            final PlaybackEventListener listener = mPlaybackEventListener;
            listener.onBuffering(true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBuffering(false);
                    listener.onPlaying();
                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onStopped();
                }
            }, VIDEO_LENGTH_MS);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreen != mFullscreen) {
                mFullscreen = fullscreen;
                if (mFullscreenListener != null) {
                    mFullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mFullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            mPlaybackEventListener = listener;
        }
    }
}
