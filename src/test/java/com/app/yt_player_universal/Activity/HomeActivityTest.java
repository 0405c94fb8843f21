/*
 * Robolectric tests of HomeActivity against the sample feeds that the Host rule serves. Most tests
 * run SplashActivity first, so Home opens with the intent Splash builds. They then run the main
 * looper until each section's adapter reaches the count the sample feeds give. From there they
 * check the disclaimer dialog, the "all" buttons, the recently watched row and pull-to-refresh.
 * The controller field holds whichever Home is open, so tearDown closes the last one even when a
 * test rebuilds the activity.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final Host host = new Host();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Reassigned whenever a test builds a new Home, so only the activity still open is closed in
     * tearDown.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private HomeActivity home() {
        // Splash's start-up chain fetches the feeds and starts Home; Host.nextStarted waits for
        // that intent, so Home gets the same BANNER extra as in the app.
        Robolectric.buildActivity(SplashActivity.class).setup();
        controller = Robolectric.buildActivity(HomeActivity.class, Host.nextStarted()).setup();
        return controller.get();
    }

    private static int count(HomeActivity home, int id) {
        View view = home.findViewById(id);
        // Some ids name the RecyclerView itself and others a FrameLayout whose first child is the
        // list; any other view type throws ClassCastException.
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view
                : (RecyclerView) ((FrameLayout) view).getChildAt(0);
        // A list whose adapter is not set yet counts as 0, so waitFor keeps polling instead of
        // failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsEverySectionAndTheDisclaimerOnce() {
        HomeActivity home = home();
        // 6, 4, 4, 3 and 3 are the item counts the sample feeds give these five sections.
        Host.waitFor(() -> count(home, R.id.rvNumbers) == 6 && count(home, R.id.interViewRecycleview) == 4
                && count(home, R.id.stageShowRecycleview) == 4 && count(home, R.id.radioBhakti) == 3
                && count(home, R.id.banner_slider1) == 3);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy));

        controller.pause().stop().destroy();
        // After the reset, getLatestDialog returns null unless the second Home, built from the
        // same intent, shows a dialog; this checks that the disclaimer is not shown twice.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void allInterviewAndAllStageOpenTheirLists() {
        HomeActivity home = home();
        Host.waitFor(() -> count(home, R.id.interViewRecycleview) == 4 && count(home, R.id.stageShowRecycleview) == 4);
        home.findViewById(R.id.allInterview).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // stage intent.
        Intent interview = shadowOf(home).getNextStartedActivity();
        assertEquals("INTERVIEW", interview.getStringExtra("TYPE"));
        // 4 is the interview count the test waited for, so the whole list is passed on.
        assertEquals(4, interview.getParcelableArrayListExtra("LIST").size());
        home.findViewById(R.id.allStageShow).performClick();
        assertEquals("STAGE", shadowOf(home).getNextStartedActivity().getStringExtra("TYPE"));
    }

    private static void watched(String id) {
        YouTubeVideoParceble video = new YouTubeVideoParceble(id);
        video.setTitle("Episode " + id);
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).create(video);
    }

    @Test
    public void recentRowShowsOnlyWithMoreThanThreeVideos() {
        // Three watched videos are not enough: the row must stay GONE.
        for (int i = 0; i < 3; i++) {
            watched("v" + i);
        }
        HomeActivity home = home();
        View recent = home.findViewById(R.id.parents);
        Host.waitFor(() -> count(home, R.id.rvNumbers) == 6);
        assertEquals(View.GONE, recent.getVisibility());

        // The fourth video is added while Home is open; the pause and resume must bring it into
        // the row, which then shows 4 items.
        watched("v3");
        controller.pause().resume();
        Host.waitFor(() -> recent.getVisibility() == View.VISIBLE);
        assertEquals(4, count(home, R.id.multispane));
    }

    /** Pulls to refresh as the user does and returns the layout. */
    private static SwipeRefreshLayout refresh(HomeActivity home) throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // by reflection; this depends on the field name in the AndroidX version in use.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so that the test can wait for the activity to clear it, as it
        // would after a real pull.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    @Test
    public void swipeRefreshReloadsTheFeedOrTellsThereIsNoConnection() throws Exception {
        HomeActivity home = home();
        Host.waitFor(() -> count(home, R.id.rvNumbers) == 6);
        SwipeRefreshLayout refresh = refresh(home);
        Host.waitFor(() -> !refresh.isRefreshing());
        assertEquals(6, count(home, R.id.rvNumbers));

        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh(home);
        // There is no wait here: on the offline path, onRefresh must end the refresh and show the
        // alert before it returns.
        assertTrue(!refresh.isRefreshing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anEmptyFeedEndsTheRefreshAndTheNextOneLoadsIt() throws Exception {
        // Nothing served: the feed comes back empty.
        Host.serve(folder.getRoot());
        // Home is built directly from a one-item BANNER intent, without Splash, so its first load
        // runs against the empty folder.
        controller = Robolectric.buildActivity(HomeActivity.class, Host.homeIntent(new YouTubeVideoParceble("b"))).setup();
        HomeActivity home = controller.get();
        SwipeRefreshLayout refresh = refresh(home);
        Host.waitFor(() -> !refresh.isRefreshing());

        // The sample feeds are swapped back in between the two refreshes; only the second one can
        // fill the row with 6 items.
        Host.serveSample();
        refresh(home);
        Host.waitFor(() -> count(home, R.id.rvNumbers) == 6);
    }
}
