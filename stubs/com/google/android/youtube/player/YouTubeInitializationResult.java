// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry serves.
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry
 * serves: why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    /** The YouTube app, the API's service, is not installed. */
    SERVICE_MISSING,
    /** No developer key was given. */
    DEVELOPER_KEY_INVALID
}
