/*
 * Static helpers for the notification code: one downloads and decodes an image from a URL, the
 * other checks whether a string starts with an http or https scheme.
 */
package com.app.yt_player_universal.Notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class NotificationHelper {
    /**
     * Runs the network read on the calling thread. Any Throwable, including a bad URL or I/O
     * error, yields null, and decodeStream itself returns null for data it cannot decode.
     */
    static Bitmap getBitmapFromURL(String strURL) {
        try (InputStream in = new URL(strURL).openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    static boolean hasValidUrl(String pictureUrl) {
        boolean picUrl = false;
        try {
            if (pictureUrl != null && !pictureUrl.isEmpty() && pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) {
                picUrl = true;
            }
        } catch (Exception e) {
            picUrl = false;
        }

        return picUrl;
    }
}
