package com.zensavo.modnews.presenters.fragments;

/**
 * Implemented by the activity of a NewsYoutubeFragment, told when the native player can't start.
 */
public interface OnNativeYoutubePlayerFail {

    void onYoutubePlayerInitializationFail();
}
