/*
 * Tests SplashActivity's start-up chain against the stub server. The chain stores the API key,
 * player key and version in shared preferences and fills the backup videos table. It then starts
 * HomeActivity with a BANNER list. Other tests cover a newer version clearing old backup rows, the
 * backup table serving when the playlist files are gone, and the retry alert after a failed update
 * check or an empty feed. feeds copies stubs/feeds into the temporary folder, minus chosen files,
 * so that each test can change its own copy before Host.serve.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Host host = new Host();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private ArrayList<YouTubeVideoParceble> banner(Intent home) {
        // Checks the target class first, so a start of any other activity fails here rather than
        // as a missing extra.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home.getParcelableArrayListExtra("BANNER");
    }

    private YouTubeSqlDb.VideosTable backup() {
        return YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS);
    }

    /** Copies the sample feeds without the named ones, and with the given extra files. */
    private File feeds(String... omitted) throws Exception {
        // Paths are relative to the working directory, so stubs/feeds must exist there; each file
        // not in omitted is copied.
        for (File file : new File("stubs/feeds").listFiles()) {
            if (!java.util.Arrays.asList(omitted).contains(file.getName())) {
                Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
            }
        }
        return folder.getRoot();
    }

    @Test
    public void startUpChainStoresTheKeysAndOpensHomeWithTheBanner() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The sample feeds give 3 banner items, both keys, version 2 and 6 rows tagged "bottom";
        // "V" defaults to 1, so reading 2 proves it was written.
        assertEquals(3, banner(Host.nextStarted()).size());
        assertEquals("stand-in-api-key", SharedPreferenceHelper.getSharedPreferenceString(app, "key", ""));
        assertEquals("stand-in-player-key", SharedPreferenceHelper.getSharedPreferenceString(app, "YT", ""));
        assertEquals(2, SharedPreferenceHelper.getSharedPreferenceInt(app, "V", 1));
        assertEquals(6, backup().readAll("bottom").size());
    }

    @Test
    public void newerVersionClearsTheBackupTableElseTheCacheServesWithoutTheFeeds() throws Exception {
        // Seeds the backup table with a row that the first run, seeing a newer version, must
        // delete.
        YouTubeVideoParceble old = new YouTubeVideoParceble("old");
        old.setViewCount("banner");
        backup().create(old);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(3, banner(Host.nextStarted()).size());
        assertFalse(backup().checkIfExists("old"));

        // Same version now: the playlists are gone from the host, the backup table serves them.
        Host.serve(feeds("banner.json", "bottom.json", "interview.json", "stage.json"));
        // Version 2 is stored by now, so this run keeps the backup table and builds the 3-item
        // banner from it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(3, banner(Host.nextStarted()).size());
    }

    /** Serves the sample file again, taps the alert's retry and expects Home with the banner. */
    private void restoreAndRetry(File feeds, String name) throws Exception {
        // REPLACE_EXISTING is needed because the test may already have written its own file under
        // this name.
        Files.copy(new File("stubs/feeds", name).toPath(), new File(feeds, name).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The positive button is the retry; after it, the chain must reach Home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, banner(Host.nextStarted()).size());
    }

    @Test
    public void aFailedOrUnreadableUpdateCheckShowsTheAlertWhoseRetryChecksAgain() throws Exception {
        // With update.json absent, the update check fails and the alert appears.
        File feeds = feeds("update.json");
        Host.serve(feeds);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // Even with this body the retry ends in a new alert, so the retry must really have checked
        // again; only the sample file then lets the chain reach Home.
        Files.write(new File(feeds, "update.json").toPath(), "{\"versionCode\": 2}".getBytes());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);

        restoreAndRetry(feeds, "update.json");
    }

    @Test
    public void emptyFeedShowsTheAlertWhoseRetryStartsOver() throws Exception {
        File feeds = feeds("banner.json");
        // A banner feed whose items list is empty stops the chain with the alert.
        Files.write(new File(feeds, "banner.json").toPath(), "{\"items\": []}".getBytes());
        Host.serve(feeds);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Restoring banner.json and retrying starts the chain over, and it reaches Home.
        restoreAndRetry(feeds, "banner.json");
    }
}
