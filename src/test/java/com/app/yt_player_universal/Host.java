package com.app.yt_player_universal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.yt_player_universal.Activity.HomeActivity;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.RadioPlayer.RadioService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part that Robolectric leaves to the tests: the servers on this machine, the manifest's
 * Firebase provider, the radio service's binding, and running the main looper while work finishes.
 * As a rule it serves the sample feeds and starts the host before each test, and stops the server
 * after it.
 */
public final class Host extends ExternalResource {
    private static StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        serveSample();
        start();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        stopServer();
    }

    /** The server serving now. */
    public static StubServer server() {
        return server;
    }

    /**
     * Serves folder on the port the app's feed settings name, in place of the one served before
     * (waiting while another run on this machine holds the port).
     */
    public static StubServer serve(File folder) throws Exception {
        stopServer();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url1)).getPort();
        for (int tries = 0; server == null; tries++) {
            try {
                server = StubServer.start(port, folder);
            } catch (BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        return server;
    }

    public static StubServer serveSample() throws Exception {
        return serve(new File("stubs/feeds"));
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts Firebase as the manifest's provider does and lets RadioManager bind RadioService. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(null));
        return app;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity start and returns its intent. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Home's intent as SplashActivity builds it, with the given BANNER list. */
    public static Intent homeIntent(YouTubeVideoParceble... banner) {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putParcelableArrayListExtra("BANNER", new ArrayList<>(Arrays.asList(banner)));
    }

    /** n videos with ids idPrefix + i, titles titlePrefix + i and the given duration tag. */
    public static ArrayList<YouTubeVideoParceble> videos(int n, String idPrefix, String titlePrefix, String duration) {
        ArrayList<YouTubeVideoParceble> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            YouTubeVideoParceble video = new YouTubeVideoParceble(idPrefix + i);
            video.setTitle(titlePrefix + i);
            video.setDuration(duration);
            list.add(video);
        }
        return list;
    }

    /** Creates and shows the activity an intent starts; the rule closes it after the test. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
