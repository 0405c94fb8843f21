// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// this app's callers; it plays nothing.
package com.google.android.youtube.player;

/**
 * Outcome of starting a player.
 */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, NETWORK_ERROR, INTERNAL_ERROR
}
