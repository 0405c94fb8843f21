/*
 * Delivers data messages straight to FirebaseMessageService and checks what each "Type" does. Type
 * 1 posts a notification that opens SplashActivity with the video's extras and lists the video
 * among the notification videos. Type 2 opens a web link and stores nothing. Type 3 saves a
 * sponsor message and link that HomeActivity shows once, and a message without a type does
 * nothing. One test follows a pushed video's extras from Splash into Home's popup, and one covers
 * which picture URLs hasValidUrl accepts.
 */
package com.app.yt_player_universal.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Activity.FavoriteActivity;
import com.app.yt_player_universal.Activity.HomeActivity;
import com.app.yt_player_universal.Activity.SplashActivity;
import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {
    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a data message to the service as Firebase does. */
    private void push(String... pairs) {
        // RemoteMessage.Builder needs a recipient; "to" is only a placeholder.
        RemoteMessage.Builder message = new RemoteMessage.Builder("to");
        // The arguments are read as key, value pairs, so the count must be even.
        for (int i = 0; i < pairs.length; i += 2) {
            message.addData(pairs[i], pairs[i + 1]);
        }
        // A fresh service handles each message, and onMessageReceived is called directly, so its
        // effects can be asserted right after push returns.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(message.build());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    @Test
    public void videoPushPostsANotificationOpeningTheAppAndListsTheVideo() {
        // the thumbnail host is out of reach here: the fetch fails and the notification has no picture
        push("Type", "1", "VID", "v42", "title", "Episode 42", "message", "Watch now");

        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        // contentIntent is a PendingIntent; its shadow gives back the Intent it wraps.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Episode 42", open.getStringExtra("DATA_TITLE"));
        assertEquals("v42", open.getStringExtra("DATA_ID"));
        // The image URL is built from the VID value, v42, in YouTube's thumbnail path.
        assertEquals("https://img.youtube.com/vi/v42/hqdefault.jpg", open.getStringExtra("DATA_IMAGE"));

        // Opened through Host.launch so the rule closes it; with TYPE "N" the list must show the
        // one pushed video.
        FavoriteActivity list = Host.launch(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("TYPE", "N"));
        RecyclerView grid = list.findViewById(R.id.fragment_list_items);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("v42", YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS)
                .readAll().get(0).getId());
    }

    @Test
    public void picturePushOpensItsWebLinkAndListsNothing() {
        // The weburl arrives with escaped slashes and must come out of the notification as a plain
        // https URL.
        push("Type", "2", "bigPictureUrl", "http://localhost:18080/img/news.png", "title", "News",
                "message", "Read", "weburl", "https:\\/\\/example.com\\/news");
        Intent open = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/news", open.getDataString());
        assertTrue(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS).readAll().isEmpty());
    }

    @Test
    public void pushedVideoExtrasShowTheHomePopupWhoseOkPlaysIt() {
        // The Splash intent carries the same DATA_ extras a type 1 notification puts on its
        // intent, and Splash passes them on to Home.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra("DATA_TITLE", "Episode 42").putExtra("DATA_ID", "v42")
                .putExtra("DATA_IMAGE", "http://localhost:18080/img/v42.jpg")).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Host.nextStarted()).setup();

        // The popup is reached through HomeActivity's static dialog field.
        TextView title = HomeActivity.dialog.findViewById(R.id.title);
        // The title text ends with a newline and the pushed title.
        assertTrue(title.getText().toString().endsWith("\nEpisode 42"));
        HomeActivity.dialog.findViewById(R.id.ok).performClick();
        Intent play = Host.nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // OK must start the player on a one-item LIST holding v42, at POS 0.
        assertEquals("v42", play.<YouTubeVideoParceble>getParcelableArrayListExtra("LIST").get(0).getId());
        assertEquals(0, play.getIntExtra("POS", -1));
        home.pause().stop().destroy();
    }

    @Test
    public void sponsorPushIsShownOnceByHomeAndOpensItsLink() {
        push("Type", "3", "bigPictureUrl", "http://localhost:18080/img/s.png", "message", "New app",
                "weburl", "https://example.com/app");
        // A type 3 push stores its message and link in shared preferences for Home to read later.
        assertEquals("New app", SharedPreferenceHelper.getSharedPreferenceString(app, "SP_MSG", ""));
        assertEquals("https://example.com/app", SharedPreferenceHelper.getSharedPreferenceString(app, "SP_link", ""));

        // homeIntent() with no arguments gives Home an empty BANNER list.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Host.homeIntent()).setup();
        Dialog sponsor = ShadowDialog.getLatestDialog();
        assertEquals("New app", ((TextView) sponsor.findViewById(R.id.textView)).getText().toString());
        sponsor.findViewById(R.id.ok).performClick();
        Intent link = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/app", link.getDataString());
        home.pause().stop().destroy();

        // A second Home is opened and closed; the latest dialog being the same object shows it
        // displayed no new sponsor dialog.
        Robolectric.buildActivity(HomeActivity.class, Host.homeIntent()).setup().pause().stop().destroy();
        assertSame(sponsor, ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageWithoutTypeDoesNothing() {
        push("VID", "v1", "title", "t", "message", "m", "bigPictureUrl", "http://localhost:18080/a.png");
        assertEquals(0, shadowOf(notifications()).size());
        // SP_IMG stays empty, so the bigPictureUrl of a message without a type is not stored.
        assertEquals("", SharedPreferenceHelper.getSharedPreferenceString(app, "SP_IMG", ""));
        assertTrue(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS).readAll().isEmpty());
    }

    @Test
    public void onlyHttpAndHttpsPictureUrlsAreValid() {
        // Only the http and https schemes are accepted; an empty string, null, another scheme and
        // a URL without a scheme are all rejected.
        assertTrue(NotificationHelper.hasValidUrl("http://localhost:18080/a.png"));
        assertTrue(NotificationHelper.hasValidUrl("https://img.youtube.com/vi/x/hqdefault.jpg"));
        assertFalse(NotificationHelper.hasValidUrl(""));
        assertFalse(NotificationHelper.hasValidUrl(null));
        assertFalse(NotificationHelper.hasValidUrl("ftp://host/a.png"));
        assertFalse(NotificationHelper.hasValidUrl("img.youtube.com/vi/x/hqdefault.jpg"));
    }
}
