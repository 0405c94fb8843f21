package com.app.yt_player_universal.RadioPlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one radio stream at a time and posts its status on the EventBus as the strings
 * "PlaybackStatus_LOADING", "_PLAYING", "_PAUSED", "_STOPPED" and "_ERROR".
 */
public class RadioService extends Service {

    public static final String LOADING = "PlaybackStatus_LOADING";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String ERROR = "PlaybackStatus_ERROR";

    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private String status = STOPPED;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    /**
     * Starts the service. Uses only the given context, so it may be called on a fresh instance.
     */
    public void enqueueWork(Context context, Intent work) {
        context.startService(work);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A new url stops the current station and starts that one. The current url pauses a playing
     * station and resumes a paused one.
     */
    public void playOrPause(String url) {
        if (mediaPlayer != null && url.equals(currentUrl)) {
            if (PLAYING.equals(status)) {
                pause();
            } else {
                play();
            }
            return;
        }
        if (mediaPlayer != null) {
            stop();
        }
        currentUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            post(PLAYING);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            error();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            post(LOADING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            error();
        }
    }

    /**
     * Resumes a paused station.
     */
    public void play() {
        if (mediaPlayer != null && PAUSED.equals(status)) {
            mediaPlayer.start();
            post(PLAYING);
        }
    }

    public void pause() {
        if (mediaPlayer != null && PLAYING.equals(status)) {
            mediaPlayer.pause();
            post(PAUSED);
        }
    }

    public void stop() {
        release();
        post(STOPPED);
    }

    public boolean isPlaying() {
        return PLAYING.equals(status);
    }

    private void error() {
        release();
        post(ERROR);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentUrl = null;
    }

    private void post(String newStatus) {
        status = newStatus;
        EventBus.getDefault().post(newStatus);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
