/*
 * Tests SearchActivity opened with a SEARCH_KEY query against the stub server. They cover paging
 * on scroll with ad rows mixed in, the first tap opening PlayerActivity, and the "Server busy"
 * text when nothing matches or no API key is stored. setUp stores a key under "key" before each
 * test. search closes any earlier screen first, so one test can run several searches in turn, and
 * tearDown closes the last one.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final Host host = new Host();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() {
        // With a key stored the search request goes out; noMatchOrNoApiKeyShowsServerBusy
        // overwrites it with an empty string.
        key("stand-in-api-key");
    }

    @After
    public void tearDown() {
        close();
    }

    private static void key(String key) {
        SharedPreferenceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "key", key);
    }

    private void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the search screen as HomeActivity does, for the query. */
    private SearchActivity search(String query) {
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("SEARCH_KEY", query);
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return controller.get();
    }

    private static void scrollToEndFor(RecyclerView list, String rows) {
        // Scrolling to the last row asks for the next page; each character of rows stands for one
        // adapter row, so its length is the count to wait for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> list.getAdapter().getItemCount() >= rows.length());
        // Expected strings use v for a video row and A for an ad row, as the page constant below
        // spells out.
        assertEquals(rows, HomeActivitySearchTest.rows(list));
    }

    @Test
    public void scrollingToTheEndAppendsEachNextPage() throws Exception {
        // 45 matches: pages of 20, 20 and 5.
        StringBuilder catalog = new StringBuilder("[");
        // Each of the 45 entries, k1 to k45, has a title "Kanda i", so all of them match the
        // query.
        for (int i = 1; i <= 45; i++) {
            catalog.append(i > 1 ? "," : "").append("{\"id\":\"k").append(i).append("\",\"title\":\"Kanda ").append(i)
                    .append("\",\"description\":\"\",\"duration\":\"PT1M\",\"thumbnail\":\"\"}");
        }
        // The catalog is written into the temporary folder, which then replaces the sample feeds
        // on the server.
        Files.write(folder.newFile("catalog.json").toPath(), catalog.append("]").toString().getBytes(StandardCharsets.UTF_8));
        Host.serve(folder.getRoot());

        RecyclerView list = search("Kanda").findViewById(R.id.fragment_list_items);
        // A page of 20 gets ad rows at 4, 10, 15 and 20.
        String page = "vvvvAvvvvvAvvvvAvvvvAvvv";
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(page, HomeActivitySearchTest.rows(list));
        // The second page appends another 24 rows, 48 in all.
        scrollToEndFor(list, page + page);
        // The last page of 5: an ad row at 4; the one at 10 lies past the end.
        scrollToEndFor(list, page + page + "vvvvAv");
        // 24 + 24 + 6 = 54 rows, so index 53 is the last row, a video row holding the 45th match.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // A view holder exists only after the scroll has been laid out and bound, so the test
        // waits for it.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        TextView title = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.text_title);
        assertEquals("Kanda 45", title.getText().toString());
    }

    @Test
    public void firstTapPlaysTheResultWhenNoAdIsReady() {
        SearchActivity activity = search("Ramayana");
        RecyclerView list = activity.findViewById(R.id.fragment_list_items);
        Host.waitFor(() -> list.getChildCount() > 0);
        // Only the first row's parent view is clicked; with no ad ready, the player must open at
        // POS 0.
        list.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("POS", -1));
    }

    @Test
    public void noMatchOrNoApiKeyShowsServerBusy() {
        // A query that matches nothing in the served feeds must end in the same message as a
        // refused search.
        assertServerBusy(search("zzz"));
        // Without a stored key the API refuses the search.
        key("");
        assertServerBusy(search("Ramayana"));
    }

    private static void assertServerBusy(SearchActivity activity) {
        TextView notFound = activity.findViewById(R.id.notfound);
        // isShown needs the view and all its ancestors to be visible, so this waits until the
        // message is really on screen.
        Host.waitFor(notFound::isShown);
        assertEquals("Server busy.Please try on the next day!", notFound.getText().toString());
    }
}
