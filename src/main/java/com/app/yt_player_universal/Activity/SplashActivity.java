/*
 * Shows a splash screen while it fetches a remote config and then loads several playlists one
 * after another, before handing off to HomeActivity. onCreate opens the database and, if online,
 * sends an update-check request to a feed URL picked at random. getResponce saves the returned
 * "key" and "YT" values and compares "versionCode" with the version stored under "V". A newer
 * version goes through setData, which clears backup videos first; otherwise getData waits 500 ms.
 * Both then chain loaders: banner, bottom list, and for most app names the interview and stage
 * feeds, each step starting only after the previous one returns a usable list. Any failing step
 * shows an alert, and onRetry restarts from the update check.
 */
package com.app.yt_player_universal.Activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.app.yt_player_universal.AppController.RequestData;
import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.ListenerClass.AlertInterface;
import com.app.yt_player_universal.ListenerClass.CallbackVolley;
import com.app.yt_player_universal.Loader.YouTubePlaylistVideosLoader;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.Utility.Utility;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class SplashActivity extends Activity implements AlertInterface, CallbackVolley {
    /**
     * Chooses which entry of arrListFeed each update check uses.
     */
    private Random random = new Random();
    private RequestData requestVolleyData;
    private String arrListFeed[] = new String[4];
    private Utility utility;
    private MediaPlayer mPlayer;
    /**
     * Each list is filled by one loader step; bannerdata is the only one openActivity puts into
     * the Intent for HomeActivity.
     */
    private ArrayList<YouTubeVideoParceble> bannerdata, nextdata, interViewData, stageData;

    /**
     * Asks any previous RequestData to cancel its request under the same tag, so a retry does not
     * leave two update checks running, then sends a new one. The reply comes back through
     * getResponce with requestTag STATE_CHECK_UPDATE. An exception here is dropped without showing
     * an alert.
     */
    private void checkUpdate() {
        try {
            if (requestVolleyData != null) {
                requestVolleyData.cancelRequest(AppConstants.STATE_CHECK_UPDATE);
            }
            // nextInt(4) returns 0 to 3, so the index is always valid for the four-slot array.
            int urlnumber = random.nextInt(arrListFeed.length);
            requestVolleyData = new RequestData(SplashActivity.this, AppConstants.STATE_CHECK_UPDATE, arrListFeed[urlnumber]);
            requestVolleyData.getNetworkData();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        utility = new Utility(this);
        arrListFeed[0] = getString(R.string.url1);
        arrListFeed[1] = getString(R.string.url2);
        arrListFeed[2] = getString(R.string.url3);
        // Slot 3 repeats url2, so url2 is picked with probability 2/4, while url1 and url3 are
        // each picked with 1/4.
        arrListFeed[3] = getString(R.string.url2);
        try {
            // Initialised before any request because setData later deletes backup videos through
            // this same singleton; a failure here is ignored.
            YouTubeSqlDb.getInstance().init(SplashActivity.this);

        } catch (Exception e) {
            e.getMessage();
        }

        // When offline no request is sent, and the alert is the only way to go on, through
        // onRetry.
        if ((utility.checkInternetConnection())) {
            checkUpdate();
        } else {
            utility.sweetAlert(SplashActivity.this, "");
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Path for an unchanged version: posts to a Handler on the calling thread's looper and runs
     * 500 ms later. Unlike setData, it leaves the backup videos and TIME_INTERVAL untouched.
     */
    private void getData() {
        new Handler().postDelayed(() -> {
            utility = new Utility(SplashActivity.this);

            if ((utility.checkInternetConnection())) {
                acquirePlaylistBannerVideos(SplashActivity.this, getString(R.string.banner_playList));
            } else {
                utility.sweetAlert(SplashActivity.this, "");
            }

            // These two calls run even when the banner load was skipped because the device was
            // offline.
            updateAndroidSecurityProvider();
            registerTopic();

        }, 500);
    }

    /**
     * installIfNeeded updates the platform security provider through Google Play services,
     * blocking until it finishes. It throws when Play services is missing or out of date, and that
     * exception is ignored here.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Tests app_name substrings in order, and the first match decides the topic. Several names
     * share "Ramayana_new": for example, "Mahabharat" subscribes there. A name that matches none
     * of them subscribes to no topic.
     */
    public void registerTopic() {
        if (getString(R.string.app_name).contains("Ramayana")) {
            FirebaseMessaging.getInstance().subscribeToTopic("Ramayana_new");
        } else if (getString(R.string.app_name).contains("Guru Randhawa")) {
            FirebaseMessaging.getInstance().subscribeToTopic("GuruRandhawa");
        } else if (getString(R.string.app_name).contains("Neha Kakkar")) {
            FirebaseMessaging.getInstance().subscribeToTopic("NehaKakkar");
        } else if (getString(R.string.app_name).contains("Alif laila")) {
            FirebaseMessaging.getInstance().subscribeToTopic("Aliflaila");
        } else if (getString(R.string.app_name).contains("Om Namah Shivay")
        ) {
            FirebaseMessaging.getInstance().subscribeToTopic("Ramayana_new");
        } else if (getString(R.string.app_name).contains("Jai Shree Krishna")) {
            FirebaseMessaging.getInstance().subscribeToTopic("Ramayana_new");
        } else if (getString(R.string.app_name).contains("Mahabharat")) {
            FirebaseMessaging.getInstance().subscribeToTopic("Ramayana_new");
        }
    }

    /**
     * Uses loader id 2. restartLoader discards any earlier loader with that id, and forceLoad
     * starts the new one at once. A non-empty result that is not the maintenance marker is stored,
     * and the chain moves on to acquirePlaylistVideos.
     */
    private void acquirePlaylistBannerVideos(Context context, String feedUrl) {

        getLoaderManager().restartLoader(2, null,
                new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {

                    @Override
                    public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                        return new YouTubePlaylistVideosLoader(context, feedUrl, "", AppConstants.BANNER_VIDEOS);
                    }

                    @Override
                    public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader, ArrayList<YouTubeVideoParceble> arrayList) {
                        if (arrayList != null && !arrayList.isEmpty()) {
                            // A result holding exactly one item whose view count is "420" is
                            // treated as the maintenance signal: the alert shows and the chain
                            // stops.
                            if (arrayList.size() == 1 && arrayList.get(0).getViewCount().equalsIgnoreCase("420")) {
                                utility.sweetAlert(SplashActivity.this, "Currently, this app in maintenance.please try after some time.");
                                return;
                            }
                            bannerdata = arrayList;

                            if (utility.checkInternetConnection()) {
                                acquirePlaylistVideos(SplashActivity.this, getString(R.string.bottom_list));
                            } else {
                                utility.sweetAlert(SplashActivity.this, "");
                            }
                        } else {
                            utility.sweetAlert(SplashActivity.this, "");
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader) {
                        // Clears the stored list in place when the loader is reset.
                        if (bannerdata != null)
                            bannerdata.clear();
                    }
                }
        ).forceLoad();

    }

    /**
     * Second step of the chain, loader id 3, loading the BOTTOM_VIDEOS type from the given feed.
     */
    private void acquirePlaylistVideos(Context context, String feedUrl) {

        getLoaderManager().restartLoader(3, null,
                new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {

                    @Override
                    public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                        return new YouTubePlaylistVideosLoader(context, feedUrl, "", AppConstants.BOTTOM_VIDEOS);
                    }

                    @Override
                    public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader, ArrayList<YouTubeVideoParceble> arrayList) {
                        if (arrayList != null && !arrayList.isEmpty()) {
                            if (arrayList.size() == 1 && arrayList.get(0).getViewCount().equalsIgnoreCase("420")) {
                                utility.sweetAlert(SplashActivity.this, "Currently, this app in maintenance.please try after some time.");
                                return;
                            }

                            nextdata = arrayList;

                            if (utility.checkInternetConnection()) {
                                // For these three app names the chain ends after the bottom list,
                                // so the interview and stage feeds are never requested.
                                if (getString(R.string.app_name).contains("Alif laila")
                                || getString(R.string.app_name).contains("Jai Ganga Maiya")
                                || getString(R.string.app_name).contains("Vikram Aur Betaal")
                                ) {
                                    openActivity();
                                } else
                                acquirePlaylistInterViewVideos(SplashActivity.this);
                            } else {
                                utility.sweetAlert(SplashActivity.this, "");
                            }
                        } else {
                            utility.sweetAlert(SplashActivity.this, "");
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader) {
                        if (nextdata != null)
                            nextdata.clear();
                    }
                }
        ).forceLoad();

    }

    /**
     * Third step, loader id 4; the interview feed URL is read from resources when the loader is
     * created.
     */
    private void acquirePlaylistInterViewVideos(Context context) {
        getLoaderManager().restartLoader(4, null,
                new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {

                    @Override
                    public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                        return new YouTubePlaylistVideosLoader(context, getString(R.string.interview_feed), "", AppConstants.INTER_VIEW_VIDEO);
                    }

                    @Override
                    public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader, ArrayList<YouTubeVideoParceble> arrayList) {
                        if (arrayList != null && !arrayList.isEmpty()) {
                            if (arrayList.size() == 1 && arrayList.get(0).getViewCount().equalsIgnoreCase("420")) {
                                utility.sweetAlert(SplashActivity.this, "Currently, this app in maintenance.please try after some time.");
                                return;
                            }

                            interViewData = arrayList;

                            if (utility.checkInternetConnection()) {
                                acquirePlaylistStageVideos(SplashActivity.this);
                            } else {
                                utility.sweetAlert(SplashActivity.this, "");
                            }
                        } else {
                            utility.sweetAlert(SplashActivity.this, "");
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader) {
                        if (interViewData != null)
                            interViewData.clear();
                    }
                }
        ).forceLoad();

    }

    /**
     * Last step, loader id 5; a usable stage list leads straight to openActivity.
     */
    private void acquirePlaylistStageVideos(Context context) {
        getLoaderManager().restartLoader(5, null,
                new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {

                    @Override
                    public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                        return new YouTubePlaylistVideosLoader(context, getString(R.string.stage_feed), "", AppConstants.STAGE_VIDEOS);
                    }

                    @Override
                    public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader, ArrayList<YouTubeVideoParceble> arrayList) {
                        if (arrayList != null && !arrayList.isEmpty()) {
                            if (arrayList.size() == 1 && arrayList.get(0).getViewCount().equalsIgnoreCase("420")) {
                                utility.sweetAlert(SplashActivity.this, "Currently, this app in maintenance.please try after some time.");
                                return;
                            }

                            stageData = arrayList;

                            if (utility.checkInternetConnection()) {
                                openActivity();
                            } else {
                                utility.sweetAlert(SplashActivity.this, "");
                            }
                        } else {
                            utility.sweetAlert(SplashActivity.this, "");
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> arrayListLoader) {
                        if (stageData != null)
                            stageData.clear();
                    }
                }
        ).forceLoad();

    }

    /**
     * Copies DATA_TITLE, DATA_IMAGE and DATA_ID from the launching intent. With no extras,
     * getExtras() returns null, the exception is caught and all three stay "". An extra that is
     * absent while others exist is passed on as null. finish() removes the splash screen from the
     * back stack.
     */
    public void openActivity() {
        try {
            String data_title = "", data_image = "", data_id = "";
            try {
                data_title = getIntent().getExtras().getString("DATA_TITLE");
                data_image = getIntent().getExtras().getString("DATA_IMAGE");
                data_id = getIntent().getExtras().getString("DATA_ID");
            } catch (Exception e) {
                e.getMessage();
            }
            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
            i.putExtra("DATA_TITLE", data_title);
            i.putExtra("DATA_IMAGE", data_image);
            i.putExtra("DATA_ID", data_id);
            i.putParcelableArrayListExtra("BANNER", bannerdata);
            startActivity(i);
            // Must come right after startActivity for the custom enter and exit animations to
            // apply.
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        } catch (Exception e) {
            Log.e("POP", "" + e.getMessage());
            e.getMessage();
        }
    }

    /**
     * AlertInterface callback: restarts from the update check, not from the failed loader step.
     */
    @Override
    public void onRetry() {
        if (utility.checkInternetConnection()) {

            checkUpdate();
        } else {
            utility.sweetAlert(SplashActivity.this, "");
        }
    }

    @Override
    public void getResponce(String response, boolean isError, String requestTag) {
        // Only "UPDATE" responses are handled. A failed request, or a reply whose JSON lacks a
        // field, shows the alert whose retry starts the update check again.
        if ((!isError) && (response != null) && requestTag.equalsIgnoreCase(AppConstants.STATE_CHECK_UPDATE)) {
            try {
                // The stored version defaults to 1, so on a first run a reply with versionCode 2
                // takes the setData path, while versionCode 1 takes getData.
                int appCurrentVersion = SharedPreferenceHelper.getSharedPreferenceInt(SplashActivity.this, "V", 1);
                JSONObject latest = new JSONObject(response);
                int latestVersionCode = latest.getInt("versionCode");
                String key = latest.getString("key");
                // key and YT are saved before the version comparison, so they are stored on both
                // paths.
                SharedPreferenceHelper.setSharedPreferenceString(SplashActivity.this, "key", key);
                String YT = latest.getString("YT");
                SharedPreferenceHelper.setSharedPreferenceString(SplashActivity.this, "YT", YT);
                if (latestVersionCode > appCurrentVersion) {
                    setData();
                    // Saved once the loads have been started rather than finished, so the next
                    // launch takes the getData path even if this load fails.
                    SharedPreferenceHelper.setSharedPreferenceInt(SplashActivity.this, "V", latestVersionCode);
                }else{
                    getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                utility.sweetAlert(SplashActivity.this, "");
            }
        } else if (requestTag.equalsIgnoreCase(AppConstants.STATE_CHECK_UPDATE)) {
            utility.sweetAlert(SplashActivity.this, "");
        }
    }

    /**
     * Path for a newer remote version: stores the current time under TIME_INTERVAL and deletes
     * every backup video, then starts the same banner load as getData but without the delay.
     */
    public void setData() {
        SharedPreferenceHelper.setSharedPreferenceLong(SplashActivity.this, AppConstants.TIME_INTERVAL, System.currentTimeMillis());
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).deleteAll();

        if ((utility.checkInternetConnection())) {
            acquirePlaylistBannerVideos(SplashActivity.this, getString(R.string.banner_playList));
        } else {
            utility.sweetAlert(SplashActivity.this, "");
        }

        updateAndroidSecurityProvider();
        registerTopic();
    }
}
