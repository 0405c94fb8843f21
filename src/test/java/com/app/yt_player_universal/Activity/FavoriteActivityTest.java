/*
 * Checks that deleting favorites in FavoriteActivity updates both the screen and the database
 * table. The test stores two videos in the FAVORITE table and opens the activity with TYPE "F". It
 * then taps the delete button of the first card twice. After each tap it compares the adapter
 * count, the rows left in the table and the visibility of the empty-list message.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The favorite list (TYPE F) shows the stored favorites and removes them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private ActivityController<FavoriteActivity> controller;

    @After
    public void tearDown() {
        // The controller stays null when a test fails before the activity is built, so the check
        // keeps tearDown from throwing over the real failure.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void deleteFirst(RecyclerView grid) {
        // Throws if position 0 has no bound view holder. The idle call runs the main-looper work
        // the click posted, so the assertions see the list after the delete.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleted).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesFromListAndTableAndTheLastShowsTheEmptyMessage() {
        Application app = RuntimeEnvironment.getApplication();
        YouTubeSqlDb.VideosTable favorites = YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE);
        for (String id : new String[]{"yt0", "yt1"}) {
            YouTubeVideoParceble video = new YouTubeVideoParceble(id);
            video.setTitle("Episode " + id);
            // create first removes any row with the same id and the same view_count (both null
            // here), so each id ends up in one row, and yt1 gets the higher _id.
            favorites.create(video);
        }
        // The rows are written before setup because the activity reads the table while it starts.
        controller = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("TYPE", "F")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.fragment_list_items);
        assertEquals(2, grid.getAdapter().getItemCount());

        // newest first: yt1 is shown first and removed first
        deleteFirst(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, favorites.readAll().size());
        // readAll returns rows newest first, so the one remaining row must be the older yt0.
        assertEquals("yt0", favorites.readAll().get(0).getId());
        // The empty message stays hidden while at least one favorite remains.
        assertEquals(View.GONE, activity.findViewById(R.id.nothing_found_holder).getVisibility());

        deleteFirst(grid);
        assertEquals(0, favorites.readAll().size());
        // Only removing the last row shows the empty message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing_found_holder).getVisibility());
    }
}
