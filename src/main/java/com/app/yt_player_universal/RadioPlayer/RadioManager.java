/*
 * Keeps one RadioManager tied to the application context; with() returns it and makes a new one
 * only when the caller's application context differs from the stored one. bind() starts an
 * asynchronous bind, and the connection callback later stores the RadioService and sets
 * serviceBound. Until that callback has run, service is null and isPlaying() returns false.
 */
package com.app.yt_player_universal.RadioPlayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to RadioService and hands the player calls to it. One instance is kept per application.
 */
public class RadioManager {

    private static RadioManager instance;
    private final Context context;
    private RadioService service;
    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the last service reference is kept.
            serviceBound = false;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        // Storing the application context instead of an activity keeps the single instance from
        // holding on to a finished activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new RadioManager(app);
        }
        return instance;
    }

    public void bind() {
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
        // onServiceConnected, not when this call returns.
        context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isBind() {
        return serviceBound;
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    /**
     * Resumes the paused station.
     */
    public void play() {
        service.play();
    }

    public void pause() {
        service.pause();
    }

    public void playOrPause(String url) {
        service.playOrPause(url);
    }
}
