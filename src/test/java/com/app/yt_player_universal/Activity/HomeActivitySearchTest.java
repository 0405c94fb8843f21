/*
 * Checks the toolbar search on the home screen and the screen it opens. The tests expand the
 * search action, type a query and wait for the suggestion cursor or look for loader 5. The first
 * test then fires the suggestion list's item click and builds SearchActivity from the intent it
 * started. It checks the order of ad rows and video rows in the result list.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Loader.SuggestionsLoader;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class HomeActivitySearchTest {
    private ActivityController<HomeActivity> home;
    private ActivityController<SearchActivity> search;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, Host.homeIntent(new YouTubeVideoParceble("rmEpisode01"))).setup();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        // The search controller is only built in the first test, so it can be null here.
        if (search != null) {
            search.pause().stop().destroy();
        }
    }

    private SearchView expandSearch() {
        // Expanding the action view attaches the SearchView, which only then reacts to query
        // changes.
        MenuItem item = ((Toolbar) home.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    @Test
    public void pickedSuggestionOpensSearchWithResultsAndAdRows() {
        SearchView searchView = expandSearch();
        // Passing false changes the text without submitting, so only the suggestion path runs.
        searchView.setQuery("Ram", false);
        Host.waitFor(() -> searchView.getSuggestionsAdapter().getCount() > 0);
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // Ten suggestions come back for "Ram", and column 1 of the cursor holds the title text.
        assertEquals(10, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ramayana Episode 1", cursor.getString(1));

        // What a tap on the first suggestion row calls.
        AutoCompleteTextView text = searchView.findViewById(R.id.search_src_text);
        // The listener is called directly with position 0; the null views show that it needs only
        // the position.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent intent = Host.nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // SEARCH_KEY carries the picked suggestion's full title, not the typed "Ram".
        assertEquals("Ramayana Episode 1", intent.getStringExtra("SEARCH_KEY"));

        // The key the update feed stores at start-up.
        SharedPreferenceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "key", "stand-in-api-key");
        // The same intent is reused, so SearchActivity receives exactly what Home sent.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        RecyclerView list = search.get().findViewById(R.id.fragment_list_items);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // 12 matches (episodes 1, 10-19, 21): ad rows at 4 and 10; the one at 15 lies past the end.
        assertEquals("vvvvAvvvvvAvvv", rows(list));
        assertEquals("Ramayana Episode 1", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void onlyMoreThanTwoLettersAskForSuggestions() {
        SearchView searchView = expandSearch();
        searchView.setQuery("Ra", false);
        // "Ra" has two letters and starts no SuggestionsLoader; "Ram" has three and does.
        assertFalse(suggesting());
        searchView.setQuery("Ram", false);
        assertTrue(suggesting());
    }

    private boolean suggesting() {
        // getLoader returns null for an id that was never started, and instanceof is then false.
        Object loader = home.get().getLoaderManager().getLoader(5);
        return loader instanceof SuggestionsLoader;
    }

    /** The rows of a result list, "A" for an ad row and "v" for a video row. */
    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 is counted as an ad row and any other type as a video row.
            rows.append(list.getAdapter().getItemViewType(i) == 0 ? 'A' : 'v');
        }
        return rows.toString();
    }
}
