/*
 * Tests, under Robolectric, that DailymotionPlayer loads embed URLs into its WebView. The activity
 * gets three videos with POS 2, and the test reads the last URL the shadow WebView recorded: first
 * the embed URL for the third id, then, after a tap on the first episode row, the URL for the
 * first id.
 */
package com.app.yt_player_universal.dailymotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The Dailymotion screen plays LIST[POS] in its web player, then the tapped episode. */
@RunWith(RobolectricTestRunner.class)
public class DailymotionPlayerTest {
    private ActivityController<DailymotionPlayer> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loadsTheEmbedUrlOfPosThenOfTheTappedEpisode() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected URLs below take each id as this prefix plus its index, so POS 2 gives
        // x7abc02.
        ArrayList<YouTubeVideoParceble> list = Host.videos(3, "x7abc0", "Ramayana Full Episode ", "dailymotion");
        controller = Robolectric.buildActivity(DailymotionPlayer.class, new Intent(app, DailymotionPlayer.class)
                .putParcelableArrayListExtra("LIST", list).putExtra("POS", 2)).setup();
        // Runs work posted during setup so the first load has happened and the list is laid out
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        DailymotionPlayer player = controller.get();
        WebView web = player.findViewById(R.id.dailymotion_web);
        // The shadow records the argument of the last loadUrl without any network access.
        assertEquals("https://www.dailymotion.com/embed/video/x7abc02?autoplay=1", shadowOf(web).getLastLoadedUrl());

        RecyclerView episodes = player.findViewById(R.id.dailymotion_episodes);
        // No wait here: the idle above is relied on to have laid out row 0.
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentClick).performClick();
        assertEquals("https://www.dailymotion.com/embed/video/x7abc00?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }
}
