/*
 * Hands each incoming Firebase message to a new GenerateNotification, passing this service as the
 * Context.
 */
package com.app.yt_player_universal.Notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new GenerateNotification().handleMessage(FirebaseMessageService.this, remoteMessage);
    }

}
