package com.app.yt_player_universal.Loader;

import android.content.Context;

import com.app.yt_player_universal.AppController.YTApplication;
import com.app.yt_player_universal.R;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

/**
 * Holds the one YouTube Data API client of the process. It is built on the first getInstance()
 * from the application context, so YTApplication.onCreate must have run.
 */
public class YouTubeSingleton {

    private static YouTubeSingleton ourInstance;
    private static YouTube youTube;

    public static synchronized YouTubeSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new YouTubeSingleton();
        }
        return ourInstance;
    }

    private YouTubeSingleton() {
        Context context = YTApplication.getAppContext();
        youTube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), request -> {
        }).setApplicationName(context.getString(R.string.app_name))
                // The root URL comes from a string setting; the request paths carry youtube/v3/.
                .setRootUrl(context.getString(R.string.youtube_root_url))
                .build();
    }

    public static YouTube getYouTube() {
        return youTube;
    }
}
