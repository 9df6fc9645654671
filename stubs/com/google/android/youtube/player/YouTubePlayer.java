// Stand-in for the YouTube Android Player API's YouTubePlayer, which no registry serves.
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which no registry serves: the
 * player that a Provider hands to its OnInitializedListener (the called members only).
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
