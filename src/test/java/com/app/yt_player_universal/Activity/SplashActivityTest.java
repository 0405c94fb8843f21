package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.serveSample();
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void startUpChainOpensHomeWithTheBanner() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = Host.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ArrayList<YouTubeVideoParceble> banner = home.getParcelableArrayListExtra("BANNER");
        assertEquals(3, banner.size());
    }
}
