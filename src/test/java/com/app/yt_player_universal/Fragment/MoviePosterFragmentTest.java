/*
 * Opens PlayerActivity on a list from Host.videos at a chosen position and tests the favorite
 * button and the paging of the episode list. launch stores a player key under "YT" and runs the
 * main looper, so the fragment's views exist before the test looks them up. tearDown closes the
 * player screen.
 */
package com.app.yt_player_universal.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The part below the YouTube player: favorite button and the paged episode list. */
@RunWith(RobolectricTestRunner.class)
public class MoviePosterFragmentTest {
    /**
     * Set by launch and closed in tearDown.
     */
    private ActivityController<PlayerActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the player screen, which shows this fragment, on an n-item list at pos. */
    private PlayerActivity launch(int n, int pos) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setSharedPreferenceString(app, "YT", "stand-in-player-key");
        // Ids run yt0 to yt(n-1), titles Episode 0 onward, and each has the duration tag
        // "ytplayer".
        ArrayList<YouTubeVideoParceble> list = Host.videos(n, "yt", "Episode ", "ytplayer");
        controller = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class)
                .putParcelableArrayListExtra("LIST", list).putExtra("POS", pos)).setup();
        // Running the looper lets posted work finish, so the fragment is attached and its lists
        // are filled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void favoriteIsAddedOnceThenReportedAsAlreadyAdded() {
        // Position 1 is video yt1, the one expected as the single favorite.
        View favorite = launch(3, 1).findViewById(R.id.favorite);
        favorite.performClick();
        assertEquals("Added to Favorite.", ShadowToast.getTextOfLatestToast());
        favorite.performClick();
        assertEquals("Already added in Favorite.", ShadowToast.getTextOfLatestToast());
        List<YouTubeVideoParceble> favorites = YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).readAll();
        // The second click must not store a duplicate row.
        assertEquals(1, favorites.size());
        assertEquals("yt1", favorites.get(0).getId());
    }

    @Test
    public void episodeListShowsFiveThenTenMoreEachTimeItIsScrolledToItsEnd() {
        RecyclerView episodes = launch(23, 0).findViewById(R.id.episodes_list_recycler_view);
        // With 23 items: 5 at first, then 5 + 10 = 15, then 15 + 10 capped at 23, and the count
        // stays 23 after a further scroll.
        int[] shown = {5, 15, 23, 23};
        for (int count : shown) {
            assertEquals(count, episodes.getAdapter().getItemCount());
            // The large distance reaches the end of the list whatever the row height.
            episodes.scrollBy(0, 1000000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
