/*
 * Turns a Firebase data message into a system notification or into stored preference values.
 * handleMessage reads the payload, picks a picture URL by Type and downloads it synchronously
 * through NotificationHelper. notification then builds a big-picture notification whose tap opens
 * either a web link or SplashActivity with video extras. For Type 1 the video is also saved in the
 * notification-videos table of YouTubeSqlDb, skipping ids already there.
 */
package com.app.yt_player_universal.Notification;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.yt_player_universal.Activity.SplashActivity;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

class GenerateNotification {
    public static Dialog dialog;
    public Context context;

    /**
     * Acts on the data payload's Type. Type 1 builds a thumbnail notification from VID. Type 2
     * uses bigPictureUrl and opens weburl, or the app when there is none. Type 3 only stores
     * image, message and link in shared preferences. A missing or other Type does nothing, and
     * every exception is swallowed.
     */
    public void handleMessage(Context context, RemoteMessage remoteMessage) {
        // Stored before any parsing, so the field is set even when the payload is unusable.
        this.context = context;
        try {
            String message = remoteMessage.getData().get("message");
            String title = remoteMessage.getData().get("title");
            String VID = remoteMessage.getData().get("VID");
            String weburl = remoteMessage.getData().get("weburl");
            String bigPictureUrl = remoteMessage.getData().get("bigPictureUrl");
            String Type = remoteMessage.getData().get("Type");

            if (Type!= null && Type.equalsIgnoreCase("1")) {
                // The placeholder is replaced with VID. A null VID makes replace throw, and the
                // catch below ends handling. Because the template starts with https, hasValidUrl
                // accepts the result whenever VID is non-null.
                String pictureUrl = "https://img.youtube.com/vi/XXXXXXXXXXXXXXX/hqdefault.jpg";
                pictureUrl = pictureUrl.replace("XXXXXXXXXXXXXXX", VID);
                if (NotificationHelper.hasValidUrl(pictureUrl)) {
                    // The download blocks this thread. On failure it returns null, and that null
                    // is still passed on as the notification bitmap.
                    notification(context, NotificationHelper.getBitmapFromURL(pictureUrl), message, pictureUrl, title, VID, Type, weburl);
                }
            } else if (Type!= null && Type.equalsIgnoreCase("2")) {
                if (NotificationHelper.hasValidUrl(bigPictureUrl)) {
                    // Type 2 has no video, so an empty id is passed and the DATA_ID extra ends up
                    // empty.
                    notification(context, NotificationHelper.getBitmapFromURL(bigPictureUrl), message, bigPictureUrl, title, "", Type, weburl);
                }
            } else if (Type!= null && Type.equalsIgnoreCase("3")) {
                // Type 3 posts nothing. The three values are written as received, including nulls.
                SharedPreferenceHelper.setSharedPreferenceString(context, "SP_IMG", bigPictureUrl);
                SharedPreferenceHelper.setSharedPreferenceString(context, "SP_MSG", message);
                SharedPreferenceHelper.setSharedPreferenceString(context, "SP_link", weburl);
            }

        } catch (Exception e) {
            e.getMessage();
        }


    }

    public void notification(Context context, Bitmap bitmap, String message, String pictureUrl, String title, String VID, String Type, String link) {
        try {
            // Milliseconds truncated to int give each PendingIntent its own request code, so a
            // later notification does not overwrite the extras of an earlier one.
            int requestCode = (int) System.currentTimeMillis();
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.setBigContentTitle(context.getString(R.string.app_name));
            bigPictureStyle.setSummaryText(message);
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id is the app_name string, and the builder below uses the same string.
            // On Android 8 and later the notification needs a channel with that id to be shown.
            // Creating a channel that already exists does not add a second one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.app_name),
                        context.getString(R.string.app_name) + "PUSH", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                    .setStyle(bigPictureStyle)
                    .setSound(defaultSound)
                    .setLargeIcon(bitmap)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message);


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }


            Intent resultIntent = null;
            if (Type.equalsIgnoreCase("2") && link != null) {
                resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("\\", "")));
            } else
                resultIntent = new Intent(context, SplashActivity.class);
            // Built for every type but used only by setNotificationDB when Type is "1".
            YouTubeVideoParceble pojoData = new YouTubeVideoParceble();
            pojoData.setId(VID);
            pojoData.setTitle(title);
            pojoData.setThumbnailURL(pictureUrl);
            pojoData.setDiscription(message);
            resultIntent.putExtra("DATA_TITLE", title);
            resultIntent.putExtra("DATA_IMAGE", pictureUrl);
            resultIntent.putExtra("DATA_ID", VID);
            // NEW_TASK is needed to start an activity from a non-activity context such as the
            // messaging service.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, resultIntent, 0);

            Notification notif = notificationBuilder.build();
            notif.contentIntent = contentIntent;
            // Auto cancel removes the notification once the user taps it.
            notif.flags = notif.flags | Notification.FLAG_AUTO_CANCEL;
            notif.defaults |= Notification.DEFAULT_SOUND;
            notif.defaults |= Notification.DEFAULT_VIBRATE;
            // nextInt(61) gives 0 to 60, so ids fall in 20 to 80. A repeated id replaces a
            // notification that is still showing.
            mNotificationManager.notify(new Random().nextInt(61) + 20, notif);
            if (Type.equalsIgnoreCase("1"))
                setNotificationDB(pojoData);

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Checks the id before inserting, so the same video id is stored once. Database errors are
     * discarded.
     */
    static void setNotificationDB(YouTubeVideoParceble pojoData) {
        try {
            if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS).checkIfExists(pojoData.getId()))
                YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS).create(pojoData);
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
