package com.zensavo.modnews.presenters;

/**
 * The playback events of a news video, as NewsYoutubeFragment relays them.
 */
public interface NewsPlaybackEventListener {

    void onPlaying();

    void onPaused();

    void onStopped();

    void onBuffering(boolean isBuffering);

    void onSeekTo(int newPositionMillis);
}
