/*
 * Checks what the home screen's drawer entries, toolbar items and admin dialog do. Each test opens
 * HomeActivity through Host and then inspects the intents started, the dialogs and toasts shown,
 * and the stored preferences. The admin test also opens PlayerActivity after unlocking and sends a
 * push from an episode's popup menu. It then compares the request body recorded by Host.server()
 * with the expected form data.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.InputSenderDialog;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityActionsTest {
    @Rule
    public final Host host = new Host();
    /**
     * The application context is used both for the shared preferences and for the package name
     * expected in store links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens Home as SplashActivity does, with a (here empty) BANNER list. */
    private HomeActivity home() {
        return Host.launch(HomeActivity.class, Host.homeIntent());
    }

    /**
     * Opens the admin dialog from the toolbar menu and types the password. The cast fails if the
     * latest dialog is some other dialog. The dialog comes back unclicked, so the caller chooses
     * OK or cancel.
     */
    private InputSenderDialog admin(HomeActivity home, String password) {
        shadowOf(home).clickMenuItem(R.id.admin);
        InputSenderDialog dialog = (InputSenderDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(password);
        return dialog;
    }

    @Test
    public void drawerAndMenuItemsDoWhatTheySay() {
        // With DECLAIMER already true, launching shows no dialog (asserted next), so the dialog
        // after nav_declaimer can only come from that drawer item.
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "DECLAIMER", true);
        HomeActivity home = home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        String pkg = app.getPackageName();

        assertNull(ShadowDialog.getLatestDialog());
        drawer.performIdentifierAction(R.id.nav_declaimer, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy));

        drawer.performIdentifierAction(R.id.nav_share, 0);
        // Share opens a chooser that wraps the actual send intent in EXTRA_INTENT, and that
        // intent's text must link to this package's store page.
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        drawer.performIdentifierAction(R.id.nav_rate, 0);
        // Each store entry is checked by the data URI of the intent it starts; nav_more and the
        // toolbar's action_more_app must give the same publisher search.
        assertEquals("market://details?id=" + pkg, Host.nextStarted().getDataString());
        drawer.performIdentifierAction(R.id.nav_more, 0);
        assertEquals("market://search?q=pub:Example Publisher", Host.nextStarted().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_more_app);
        assertEquals("market://search?q=pub:Example Publisher", Host.nextStarted().getDataString());
        // The radioMore button opens the store page of a different package, not this one.
        home.findViewById(R.id.radioMore).performClick();
        assertEquals("market://details?id=com.app.artistradio", Host.nextStarted().getDataString());

        // Notifications and favorites both open FavoriteActivity, which tells them apart only by
        // the TYPE extra "N" or "F".
        drawer.performIdentifierAction(R.id.nav_bell, 0);
        Intent list = Host.nextStarted();
        assertEquals(FavoriteActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("N", list.getStringExtra("TYPE"));
        drawer.performIdentifierAction(R.id.nav_favorite, 0);
        assertEquals("F", Host.nextStarted().getStringExtra("TYPE"));

        // showAds: no ad is ever ready here and no video is parked, so nothing opens
        drawer.performIdentifierAction(R.id.nav_home, 0);
        shadowOf(home).clickMenuItem(R.id.action_sponsor);
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity returns null here, which means the home entry and the sponsor
        // item started nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());

        drawer.performIdentifierAction(R.id.nav_exit, 0);
        // Exit only has to leave the activity finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void adminUnlockLetsTheEpisodeMenuSendAPush() {
        HomeActivity home = home();
        // The right password shows the "Unlock!" toast and stores push as true, which later lets
        // the episode menu send.
        admin(home, "ADMIN_CODE_PLACEHOLDER").findViewById(R.id.ok_button).performClick();
        assertEquals("Unlock!", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(app, "push", false));

        SharedPreferenceHelper.setSharedPreferenceString(app, "YT", "player-key");
        YouTubeVideoParceble video = new YouTubeVideoParceble("v7");
        video.setTitle("Episode seven");
        ArrayList<YouTubeVideoParceble> videos = new ArrayList<>();
        videos.add(video);
        PlayerActivity player = Host.launch(PlayerActivity.class, new Intent(app, PlayerActivity.class)
                .putExtra("LIST", videos).putExtra("POS", 0));
        RecyclerView episodes = player.findViewById(R.id.episodes_list_recycler_view);
        // Waits until the first episode row has a bound view holder before clicking its menu
        // button.
        Host.waitFor(() -> episodes.findViewHolderForAdapterPosition(0) != null);
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_option).performClick();

        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // This pins the push entry to index 2 first, because the click below selects by position,
        // not by id.
        assertEquals(R.id.push, ((MenuItem) menu.getAdapter().getItem(2)).getItemId());
        menu.performItemClick(null, 2, 0);
        Host.waitFor(() -> "send push successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The body is form-encoded, so the space in "Episode seven" becomes '+', giving
        // title=Episode+seven, followed by vid=v7.
        assertEquals("title=Episode+seven&vid=v7", Host.server().lastPush());
    }

    @Test
    public void wrongPasswordUnlocksNothing() {
        HomeActivity home = home();
        admin(home, "guess").findViewById(R.id.ok_button).performClick();
        // A null toast text means OK with a wrong password showed no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        admin(home, "guess").findViewById(R.id.cancel_button).performClick();
        // Cancel is what shows the wrong-password toast; push keeps its false default.
        assertEquals("Sorry! Password wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(app, "push", false));
    }
}
