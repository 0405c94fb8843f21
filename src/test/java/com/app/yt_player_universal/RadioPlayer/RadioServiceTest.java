/*
 * Tests RadioService.playOrPause by the status strings the service posts on the default EventBus.
 * setUp registers the test as a subscriber before the service is created, so every status lands in
 * statuses in posting order. start registers a ShadowMediaPlayer stream for the station URL, calls
 * playOrPause and idles the main looper so the shadow player finishes preparing. Each test then
 * compares the whole list of statuses.
 */
package com.app.yt_player_universal.RadioPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
    /**
     * Nothing is fetched from this URL; it only keys the MediaInfo that start registers.
     */
    private static final String STATION = "http://localhost:18080/radio/1.mp3";
    /**
     * Collects any String posted on the default bus, not only RadioService's statuses.
     */
    private final List<String> statuses = new ArrayList<>();
    private RadioService service;

    @Subscribe
    public void onEvent(String status) {
        statuses.add(status);
    }

    @Before
    public void setUp() {
        // Registering before setupService catches statuses posted while the service is being
        // created.
        EventBus.getDefault().register(this);
        service = Robolectric.setupService(RadioService.class);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so a test instance left registered would keep
        // collecting events in later tests.
        EventBus.getDefault().unregister(this);
    }

    private void start(ShadowMediaPlayer.MediaInfo stream) {
        // The shadow player looks up the stream by its data source, so the info must be registered
        // before playOrPause sets that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATION), stream);
        service.playOrPause(STATION);
        // Runs the posted prepare completion, which gives the PLAYING status after LOADING.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playOrPauseWithThePlayingUrlPausesThenResumes() {
        // A 600000 ms stream with 0 ms preparation delay.
        start(new ShadowMediaPlayer.MediaInfo(600000, 0));
        // These two calls are not followed by idling, so the expected PAUSED and PLAYING must be
        // posted synchronously.
        service.playOrPause(STATION);
        service.playOrPause(STATION);
        assertEquals(Arrays.asList(RadioService.LOADING, RadioService.PLAYING, RadioService.PAUSED, RadioService.PLAYING),
                statuses);
    }

    @Test
    public void aStreamFailingWhilePlayingPostsError() {
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // MEDIA_ERROR_SERVER_DIED fires 1000 ms into playback, and the idleFor of 2 seconds below
        // moves the clock past it.
        stream.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        start(stream);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(RadioService.LOADING, RadioService.PLAYING, RadioService.ERROR), statuses);
        assertEquals(false, service.isPlaying());
    }
}
