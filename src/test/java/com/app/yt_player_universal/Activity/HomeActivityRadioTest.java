/*
 * Checks the radio row on the home screen: playing a station, pausing it, showing a station that
 * is still loading, and a station that fails. setUp opens Home and waits for three stations and a
 * bound radio manager. Each test registers ShadowMediaPlayer media info for the first station's
 * stream, which decides whether it prepares after a delay or never prepares. The tests then read
 * the play/pause bar, its icon drawable, the progress bar and the failure alert.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.AppController.YTApplication;
import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityRadioTest {
    /** The first station of the sample fm feed. */
    private static final String STATION = "http://localhost:18080/radio/1.mp3";
    private ActivityController<HomeActivity> home;
    private RecyclerView row;
    private View bar;
    private ImageView icon;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, Host.homeIntent(new YouTubeVideoParceble("rmEpisode01"))).setup();
        row = home.get().findViewById(R.id.radioBhakti);
        bar = home.get().findViewById(R.id.playPause);
        icon = home.get().findViewById(R.id.angry_btn);
        // All four conditions are needed. The tests tap position 1 as well as 0, so that holder
        // must be bound, and isBind makes sure taps reach a radio manager that is bound.
        Host.waitFor(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 3
                && row.findViewHolderForAdapterPosition(1) != null && YTApplication.getRadioManager().isBind());
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    private void tap(int position) {
        row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardParent).performClick();
    }

    private int iconRes() {
        // getCreatedFromResId tells which drawable resource the icon currently shows, so play and
        // pause can be compared by id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedStationPlaysAndTheBarPausesIt() {
        // MediaInfo(600000, 100) gives a 600000 ms stream that finishes preparing after 100 ms,
        // which is why the test waits for isPlaying below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATION), new ShadowMediaPlayer.MediaInfo(600000, 100));
        // An ad is due on this tap, and none is ready: the station starts at once.
        SharedPreferenceHelper.setSharedPreferenceInt(home.get(), "AdsCounter", 1);
        tap(0);
        Host.waitFor(() -> YTApplication.getRadioManager().isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(R.drawable.exo_controls_pause, iconRes());

        // The click on the bar pauses at once, and the assertions follow with no wait.
        bar.performClick();
        assertFalse(YTApplication.getRadioManager().isPlaying());
        assertEquals(R.drawable.exo_controls_play, iconRes());
    }

    @Test
    public void barSpinsWhileLoadingAndAFailingStationAlerts() {
        // A stream that never gets ready keeps the station loading.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATION), new ShadowMediaPlayer.MediaInfo(600000, -1));
        tap(0);
        // Running the main looper applies the loading state. Because the stream never prepares,
        // the bar shows the spinner and hides the icon.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, icon.getVisibility());

        // The second station has no stream. Back to a counter that plays without an ad first.
        SharedPreferenceHelper.setSharedPreferenceInt(home.get(), "AdsCounter", 0);
        // With no media info for that stream, the station fails.
        tap(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure the bar becomes INVISIBLE, not GONE, and an alert with a fixed message
        // appears.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This station cannot be played right now. Please try again later.",
                shadowOf(alert).getMessage().toString());
    }
}
