/*
 * Checks that tapping a card on the home screen starts the right player with the right list and
 * position. Each test opens HomeActivity with a one-video banner list and waits for a row to have
 * laid-out children. It then clicks a card and reads the intent that comes back from
 * Host.nextStarted. The tests check the player class, the LIST and POS extras, the entry in
 * RECENTLY_WATCHED, and the AdsCounter preference over several taps.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.dailymotion.DailymotionPlayer;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** From the home screen, a tap on a row or grid item opens the right player. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityPlayTest {
    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens Home as SplashActivity does and waits for the bottom feed grid (or another row). */
    private RecyclerView launchAndWaitFor(int rowId) {
        YouTubeVideoParceble banner = new YouTubeVideoParceble("rmEpisode01");
        banner.setTitle("Ramayana Episode 1");
        banner.setDuration("ytplayer");
        controller = Robolectric.buildActivity(HomeActivity.class, Host.homeIntent(banner)).setup();
        RecyclerView row = controller.get().findViewById(rowId);
        // The row fills after setup returns, so the test waits for children instead of asserting
        // at once.
        Host.waitFor(() -> row.getChildCount() > 0);
        return row;
    }

    /** Taps the item's card and returns the player intent it starts. */
    private static Intent tap(RecyclerView row, int position) {
        // The click goes to the cardParent view inside the item, and it throws if that position
        // has no bound holder.
        row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardParent).performClick();
        return Host.nextStarted();
    }

    private static YouTubeVideoParceble played(Intent player) {
        ArrayList<YouTubeVideoParceble> list = player.getParcelableArrayListExtra("LIST");
        // A missing POS gives -1, and list.get(-1) then throws, so the helper cannot quietly
        // return a wrong video.
        return list.get(player.getIntExtra("POS", -1));
    }

    @Test
    public void tapOnTheBottomGridPlaysTheItemAndRecordsIt() {
        RecyclerView grid = launchAndWaitFor(R.id.rvNumbers);
        Intent player = tap(grid, 2);
        assertEquals(DailymotionPlayer.class.getName(), player.getComponent().getClassName());
        // POS equals the tapped adapter position, so the player starts at the item the user saw.
        assertEquals(2, player.getIntExtra("POS", -1));
        // page "1" of the bottom feed is listed last item first
        assertEquals("x7abc04", played(player).getId());
        // The tap also stores the played video in RECENTLY_WATCHED, where it is looked up by id.
        assertTrue(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).checkIfExists("x7abc04"));
    }

    @Test
    public void youTubeItemsOpenPlayerActivity() {
        RecyclerView interview = launchAndWaitFor(R.id.interViewRecycleview);
        Intent player = tap(interview, 0);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // A card in the interview row opens PlayerActivity instead of DailymotionPlayer.
        assertEquals("rmIntervw01", played(player).getId());
    }

    @Test
    public void adsCounterCyclesOverFiveTapsAndEveryTapStillPlays() {
        RecyclerView grid = launchAndWaitFor(R.id.rvNumbers);
        // AdsCounter after each tap. It starts at 0 in a fresh test, each tap adds one, and the
        // fifth tap wraps it back: 0 goes to 1, 2, 3, 4 and then to 0.
        int[] counter = {1, 2, 3, 4, 0};
        for (int i = 0; i < 5; i++) {
            // Whatever the counter value, every tap still starts a player with POS equal to the
            // tapped index.
            assertEquals(i, tap(grid, i).getIntExtra("POS", -1));
            assertEquals(counter[i], SharedPreferenceHelper.getSharedPreferenceInt(app, "AdsCounter", -1));
        }
    }
}
