/*
 * Application subclass that sets up process-wide state in onCreate and exposes it statically: the
 * instance and context, a RadioManager, the YouTubeSqlDb setup, and one lazily built Volley queue
 * through which requests are tagged, added and cancelled. It also holds video lists that one
 * screen sets and another reads; each stays null until its setter runs. getInstance and
 * getAppContext return null until onCreate has run.
 */
package com.app.yt_player_universal.AppController;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.RadioPlayer.RadioManager;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import java.util.ArrayList;
import java.util.List;

public class YTApplication extends MultiDexApplication {

    private ArrayList<YouTubeVideoParceble> bannerdata;
    private ArrayList<YouTubeVideoParceble> stageData;
    private ArrayList<YouTubeVideoParceble> interViewData;

    private List<YouTubeVideoParceble> nextdata;


    public ArrayList<YouTubeVideoParceble> getBannerdata() {
        return bannerdata;
    }

    public void setBannerdata(ArrayList<YouTubeVideoParceble> bannerdata) {
        this.bannerdata = bannerdata;
    }

    public List<YouTubeVideoParceble> getNextdata() {
        return nextdata;
    }

    public void setNextdata(List<YouTubeVideoParceble> nextdata) {
        this.nextdata = nextdata;
    }

    public ArrayList<YouTubeVideoParceble> getStageData() {
        return stageData;
    }

    public void setStageData(ArrayList<YouTubeVideoParceble> stageData) {
        this.stageData = stageData;
    }


    public ArrayList<YouTubeVideoParceble> getInterViewData() {
        return interViewData;
    }

    public void setInterViewData(ArrayList<YouTubeVideoParceble> interViewData) {
        this.interViewData = interViewData;
    }

    public static RadioManager radioManager;

    public static RadioManager getRadioManager() {
        return radioManager;
    }

    public static void setRadioManager(RadioManager radioManager) {
        YTApplication.radioManager = radioManager;
    }

    private static YTApplication mInstance;
    private static Context mContext;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // mInstance is assigned before the RadioManager and database setup, so getInstance is
        // already non-null for anything those calls reach.
        mInstance = this;

        radioManager = RadioManager.with(this);
        YouTubeSqlDb.getInstance().init(this);

    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Built on first use from the application context, not an activity; until then cancelRequest
     * and cancelAllRequest do nothing.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public static synchronized YTApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty tag falls back to VolleyLog.TAG for cancelling, while the suffix test below
        // still reads the tag as it was passed.
        req.setTag(TextUtils.isEmpty(tag) ? VolleyLog.TAG : tag);

        // update checks must not be answered from the cache
        if (tag.endsWith(AppConstants.STATE_CHECK_UPDATE)) {
            // This drops every cached response in the queue, not only this URL's, so later
            // requests of any kind go to the network until re-cached.
            getRequestQueue().getCache().clear();
        }
        getRequestQueue().add(req);
    }

    public void cancelRequest(Object ref) {
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(ref);
    }

    public void cancelAllRequest() {
        // Only requests tagged with the literal EPISODE are cancelled; anything tagged otherwise
        // keeps running.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll("EPISODE");
    }
}
