/*
 * Tests, under Robolectric, that PlayerActivity loads the chosen video and then the episode tapped
 * below it. The activity gets a three-video list with POS 2, and the test checks that the player
 * fragment's player holds the third id. It then taps the first row of the episode list and checks
 * the player switched to the first id. playerOf gets that player by calling initialize again on
 * the fragment in the layout and waiting for the posted success callback. tearDown pauses, stops
 * and destroys the activity after each test.
 */
package com.app.yt_player_universal.Player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The YouTube player screen plays LIST[POS], then the episode tapped below it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Kept in a field so tearDown can close the activity even when an assertion fails partway
     * through the test.
     */
    private ActivityController<PlayerActivity> controller;

    @After
    public void tearDown() {
        // Still null when the test failed before buildActivity returned.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The player the stand-in fragment hands to every listener given to initialize(). */
    private static StandInYouTubePlayer playerOf(PlayerActivity activity) {
        YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        // A one-element array lets the anonymous listener store the player, since a captured local
        // must be effectively final.
        YouTubePlayer[] player = new YouTubePlayer[1];
        // The fragment keeps one final player, so this second initialize hands back the same
        // object the activity was given, and the test can watch what the activity loads.
        fragment.initialize("test", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer p, boolean wasRestored) {
                player[0] = p;
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });
        // The fragment delivers the player through a post to the main looper, so player[0] is
        // still null when initialize returns.
        Host.waitFor(() -> player[0] != null);
        // The cast holds because the fragment only ever hands out its StandInYouTubePlayer.
        return (StandInYouTubePlayer) player[0];
    }

    @Test
    public void playsListAtPosThenTheTappedEpisode() {
        Application app = RuntimeEnvironment.getApplication();
        // stored by SplashActivity from the update feed
        SharedPreferenceHelper.setSharedPreferenceString(app, "YT", "stand-in-player-key");
        // The assertions below rely on the ids being yt0, yt1 and yt2, so POS 2 selects yt2.
        ArrayList<YouTubeVideoParceble> list = Host.videos(3, "yt", "Episode ", "ytplayer");
        controller = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class)
                .putParcelableArrayListExtra("LIST", list).putExtra("POS", 2)).setup();
        StandInYouTubePlayer player = playerOf(controller.get());
        // The load happens only after the activity's own initialization callback has run, so the
        // test waits rather than checking at once.
        Host.waitFor(() -> "yt2".equals(player.getVideoId()));

        RecyclerView episodes = controller.get().findViewById(R.id.episodes_list_recycler_view);
        // findViewHolderForAdapterPosition gives null until rows are laid out, so the test waits
        // for at least one child.
        Host.waitFor(() -> episodes.getChildCount() > 0);
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentClick).performClick();
        // The check follows the click with no wait, so the tapped episode must load synchronously
        // inside the click handler.
        assertEquals("yt0", player.getVideoId());
    }
}
