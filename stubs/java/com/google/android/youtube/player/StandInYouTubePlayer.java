// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// this app's callers; it plays nothing.
package com.google.android.youtube.player;

/**
 * The player handed out by YouTubePlayerSupportFragment: it keeps the loaded video id and the
 * playing state and tells its listeners as a real player would.
 */
public class StandInYouTubePlayer implements YouTubePlayer {
    private String videoId;
    private boolean playing;
    private PlayerStateChangeListener playerStateChangeListener;
    private PlaybackEventListener playbackEventListener;

    StandInYouTubePlayer() {
    }

    /** The id of the last loaded video, or null. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
        if (playerStateChangeListener != null) {
            playerStateChangeListener.onLoading();
            playerStateChangeListener.onLoaded(videoId);
            playerStateChangeListener.onVideoStarted();
        }
        if (playbackEventListener != null) {
            playbackEventListener.onPlaying();
        }
    }

    @Override
    public void play() {
        playing = true;
        if (playbackEventListener != null) {
            playbackEventListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        playing = false;
        if (playbackEventListener != null) {
            playbackEventListener.onPaused();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }
}
