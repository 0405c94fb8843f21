/*
 * Runs the app's launch under Robolectric against locally served feeds and saves every screen
 * shown. start serves the feeds folder and runs launch once; it then serves a folder holding only
 * update.json and runs launch again on the same Application. launch builds SplashActivity from the
 * launcher intent and waits for a started activity or a dialog. If Home starts, it waits for
 * Home's lists to fill, saves and dismisses any open dialog, then saves Home. save writes a PNG
 * and a text file per screen, numbered by one counter that runs on across both launches.
 */
package com.app.yt_player_universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.yt_player_universal.Activity.HomeActivity;
import com.app.yt_player_universal.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * The app's start on its host (Robolectric in Android's place): serves the feeds on this machine,
 * launches the launcher activity, runs the main looper until Home (or an alert) shows, and writes a
 * PNG of each screen shown, with its visible texts, to the folder it prints. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Set by the shots system property, target/screens by default, and made absolute so the
     * printed path works from any directory.
     */
    private final File shots = new File(System.getProperty("shots", "target/screens")).getAbsoluteFile();
    /**
     * Running count for file names, so files sort in the order shown: for example 01-splash, then
     * 02-home, and the second launch continues from there.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        // The result is ignored; if the folder cannot be made, the FileOutputStream in save fails
        // instead.
        shots.mkdirs();
        File feeds = new File(System.getProperty("feeds", "stubs/feeds"));
        Host.serve(feeds);
        Application app = Host.start();
        launch(app, "");
        // A second start with only the update feed served: Home's playlists come from the cache.
        File updateOnly = Files.createTempDirectory("update-only").toFile();
        Files.copy(new File(feeds, "update.json").toPath(), new File(updateOnly, "update.json").toPath());
        Host.serve(updateOnly);
        launch(app, "second-start-");
        Host.stopServer();
        System.out.println("Screens written to " + shots);
    }

    private void launch(Application app, String prefix) throws Exception {
        // Clears the dialog kept from the first launch, so the second launch does not take that
        // old dialog for its own alert or disclaimer.
        ShadowDialog.reset();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(prefix + "splash", splash.getWindow().getDecorView());
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        // No started activity means the dialog ended the splash, so only the alert is saved and
        // Home is never built.
        if (shadowOf(app).peekNextStartedActivity() == null) {
            save(prefix + "splash-alert", ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return;
        }
        // getNextStartedActivity also consumes the intent, so the second launch's peek sees only
        // what its own splash starts.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        try {
            // radioBhakti is required only on the first launch (empty prefix), since the second
            // launch serves nothing but update.json.
            Host.waitFor(() -> filled(home, R.id.rvNumbers) && filled(home, R.id.interViewRecycleview)
                    && filled(home, R.id.stageShowRecycleview) && (!prefix.isEmpty() || filled(home, R.id.radioBhakti)));
        } catch (AssertionError e) {
            // A timeout is not fatal: Home is still saved, showing whatever had loaded.
            System.out.println("Home did not fill every section in time");
        }
        // Because of the reset in launch, a dialog found here was opened during this launch.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        if (disclaimer != null && disclaimer.isShowing()) {
            save(prefix + "home-disclaimer", disclaimer.getWindow().getDecorView());
            disclaimer.dismiss();
        }
        Host.waitFor(() -> true);
        save(prefix + "home", home.getWindow().getDecorView());
    }

    private static boolean filled(Activity activity, int id) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(id);
        // A list with no adapter counts as not filled.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    private void save(String name, View root) throws Exception {
        // For example, the third screen saved as home becomes 03-home.
        String file = String.format("%02d-%s", ++shown, name);
        // root must already be laid out, since createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(shots, file + ".png"));
             PrintWriter texts = new PrintWriter(new File(shots, file + ".txt"), "UTF-8")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            texts(root, texts);
        }
    }

    /**
     * Walks the tree depth-first, parent before children, writing each shown TextView with text;
     * buttons and edit fields are TextViews too, so their texts are included.
     */
    private static void texts(View view, PrintWriter out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
