/*
 * String keys and request tags shared across the app, plus an ad counter value. STATE_CHECK_UPDATE
 * is matched as a tag suffix by YTApplication.addToRequestQueue, which clears the Volley cache for
 * such requests.
 */
package com.app.yt_player_universal.ApplicationClass;

public class AppConstants {

    public static final String STATE_CHECK_UPDATE = "UPDATE";
    public static final String BANNER_VIDEOS = "banner";
    public static final String STAGE_VIDEOS = "stagevide";
    public static final String BOTTOM_VIDEOS = "bottom";
    public static final String INTER_VIEW_VIDEO = "interview";

    public static final String PUSH_SEND = "push";

    public static final String TIME_ADS_INTERVAL = "ads";

    public static final String TIME_INTERVAL = "time";

    public static final String RADIO_NAME = "RADIO_NAME";
    public static final String RADIO_IMG = "RADIO_IMG";
    public static final String RADIO_URL = "RADIO_URL";

    public static final String adsFlag = "AdsCounter";
    public static final int adsCounter = 5;
}
