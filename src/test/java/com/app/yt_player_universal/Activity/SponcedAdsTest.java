/*
 * Tests the SponcedAds screen's three sponsor rows. The first row's button reads "View" and opens
 * the app's own Play Store page. The second opens a dialog whose direct-link option queues a
 * DownloadManager request for the APK on the stub server.
 */
package com.app.yt_player_universal.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Host;
import com.app.yt_player_universal.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class SponcedAdsTest {
    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    private Button button(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound, so callers must
        // first wait for the position.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.angry_btn);
    }

    @Test
    public void sponsorsOfferTheOwnStorePageOrAStoreAndDirectDownloadDialog() {
        ActivityController<SponcedAds> screen = Robolectric.buildActivity(SponcedAds.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.secondary_tab_rv);
        // Once row 1 has a holder, rows 0 and 1 can both be read through button.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, list.getAdapter().getItemCount());

        Button own = button(list, 0);
        assertEquals("View", own.getText().toString());
        own.performClick();
        // The start is read from the application's shadow, which records the store intent.
        Intent store = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        button(list, 1).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("Download Link :-Katha Player",
                ((TextView) choice.findViewById(R.id.download_link)).getText().toString());
        choice.findViewById(R.id.directLink).performClick();
        // ShadowDownloadManager records queued requests, so the count and URI can be checked
        // without any download.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://localhost:18080/apk/katha.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        // This screen was built here rather than through Host.launch, so the test closes it
        // itself.
        screen.pause().stop().destroy();
    }
}
