/*
 * Shows one YouTube video in a fullscreen player and relays the player's playback callbacks to
 * registered listeners. newInstance stores the video id in the arguments. onCreate reads the id
 * back and starts player initialization with this fragment as the callback.
 * onInitializationSuccess then wires up the player and loads the video. The fragment tracks
 * whether a video is playing, so that stop events are forwarded only after playback was seen.
 */
package com.zensavo.modnews.presenters.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.presenters.NewsPlaybackEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class NewsYoutubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlaybackEventListener {

    protected static final String KEY_VIDEO_ID = "VIDEO_ID";

    /**
     * Null until onInitializationSuccess hands over the player.
     */
    protected YouTubePlayer mPlayer;

    /**
     * Set by onPlaying and cleared by onPaused, onStopped and the fragment's own onPause; it
     * decides whether onStopped notifies listeners.
     */
    protected boolean mIsVideoPlaying;

    protected String mVideoId;

    /**
     * List of {@link NewsPlaybackEventListener}.
     */
    protected CopyOnWriteArraySet<NewsPlaybackEventListener> mPlaybackListeners = new CopyOnWriteArraySet<>();

    /**
     * Taken from the host activity in onAttach. It stays null when the activity does not implement
     * OnNativeYoutubePlayerFail, and then initialization failures are only logged.
     */
    protected OnNativeYoutubePlayerFail mInitializationFailureListener;

    @NonNull
    public static NewsYoutubeFragment newInstance(String videoId) {
        NewsYoutubeFragment newsYoutubeFragment = new NewsYoutubeFragment();

        // The id travels in the arguments bundle so that onCreate can read it again when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_ID, videoId);
        newsYoutubeFragment.setArguments(args);

        return newsYoutubeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mVideoId = getArguments().getString(KEY_VIDEO_ID);
        }

        // Passing this as the listener routes the result to onInitializationSuccess or
        // onInitializationFailure; the key comes from the shared NewsApi instance.
        initialize(NewsApi.getInstance().getYoutubeApikey(), this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is caught and logged, so attaching to any activity still works, just
            // without a failure callback.
            mInitializationFailureListener = (OnNativeYoutubePlayerFail) getActivity();
        } catch (ClassCastException e) {
            Log.w(NewsYoutubeFragment.class.getName(), "Activity [" + getActivity() + "] doesn't implement OnNativeYoutubePlayerFail interface !");
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVideoPlaying = false;
    }

    public void addPlaybackEventListener(@NonNull NewsPlaybackEventListener newsPlaybackEventListener) {
        // The set ignores a listener that is already present, so adding one twice still delivers
        // each event once.
        mPlaybackListeners.add(newsPlaybackEventListener);
    }

    public void removePlaybackEventListener(@NonNull NewsPlaybackEventListener newsPlaybackEventListener) {
        mPlaybackListeners.remove(newsPlaybackEventListener);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        mPlayer = youTubePlayer;

        // The player starts in fullscreen; leaving fullscreen later closes the activity through
        // onFullscreen.
        mPlayer.setFullscreen(true);
        mPlayer.setOnFullscreenListener(this);
        mPlayer.setPlaybackEventListener(this);

        mPlayer.loadVideo(mVideoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Log.e(NewsYoutubeFragment.class.getName(), "onInitializationFailure() called with: youTubeInitializationResult = [" + youTubeInitializationResult + "]");
        if (mInitializationFailureListener != null) {
            mInitializationFailureListener.onYoutubePlayerInitializationFail();
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        Log.d(NewsYoutubeFragment.class.getName(), "onFullscreen() called with: isFullscreen = [" + isFullscreen + "]");
        // Exiting fullscreen finishes the host activity, so the video is never shown embedded; the
        // null check covers a fragment that is no longer attached.
        if (!isFullscreen && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPlaying() {
        mIsVideoPlaying = true;
        // Iterates a copy-on-write snapshot, so a listener may add or remove listeners from inside
        // its callback without disturbing this loop.
        for (NewsPlaybackEventListener playbackEventListener : mPlaybackListeners) {
            playbackEventListener.onPlaying();
        }
    }

    @Override
    public void onPaused() {
        mIsVideoPlaying = false;
        for (NewsPlaybackEventListener playbackEventListener : mPlaybackListeners) {
            playbackEventListener.onPaused();
        }
    }

    @Override
    public void onStopped() {
        // Forwarded only if playback was seen. For example, after onPaused or the fragment's
        // onPause has cleared the flag, a later stop reaches no listener.
        if (mIsVideoPlaying) {
            mIsVideoPlaying = false;
            for (NewsPlaybackEventListener playbackEventListener : mPlaybackListeners) {
                playbackEventListener.onStopped();
            }
        }
    }

    @Override
    public void onBuffering(boolean b) {
        // Buffering and seek events are forwarded as they come, without touching the playing flag.
        for (NewsPlaybackEventListener playbackEventListener : mPlaybackListeners) {
            playbackEventListener.onBuffering(b);
        }
    }

    @Override
    public void onSeekTo(int i) {
        for (NewsPlaybackEventListener playbackEventListener : mPlaybackListeners) {
            playbackEventListener.onSeekTo(i);
        }
    }
}
