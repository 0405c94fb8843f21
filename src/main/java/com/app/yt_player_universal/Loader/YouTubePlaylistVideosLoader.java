/*
 * Produces a list of videos for one section type. For four known types it first asks the
 * BACKUP_VIDEOS table of YouTubeSqlDb for stored rows and returns them without touching the
 * network. Otherwise it GETs feedUrl and parses one of two JSON shapes: a paged object carrying
 * "page" and a "list" of id and title entries, or an object carrying an "items" array with
 * contentDetails and snippet. Parsed videos are added to the result and, for some types, also
 * written to the same table with the type stored in their viewCount. deliverResult drops the list
 * if the loader was reset.
 */
package com.app.yt_player_universal.Loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.Utility.Utility;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.api.services.youtube.YouTube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubePlaylistVideosLoader extends AsyncTaskLoader<ArrayList<YouTubeVideoParceble>> {

    private static final String TAG = "SMEDIC";
    private YouTube youtube;
    private Context context;
    private String feedUrl;
    private String nextTockenValues;
    private String type;
    private Utility utility;
    private String key;


    /**
     * feedUrl is used directly as the request URL. The type decides both cache lookup and which
     * rows get stored.
     */
    public YouTubePlaylistVideosLoader(Context context, String feedUrl, String nextToken, String type) {
        super(context);
        YouTubeSingleton.getInstance();
        youtube = YouTubeSingleton.getYouTube();
        this.context = context;
        this.feedUrl = feedUrl;
        this.nextTockenValues = nextToken;
        utility = new Utility(context);
        this.type = type;
        // Read once at construction from shared preferences under "key", falling back to an empty
        // string.
        this.key = SharedPreferenceHelper.getSharedPreferenceString(context, "key", "");
    }

    @Override
    public ArrayList<YouTubeVideoParceble> loadInBackground() {
        ArrayList<YouTubeVideoParceble> videosList = new ArrayList<>();

        try {
            // Types are matched case-insensitively; if a database call throws, or type is null,
            // the outer catch swallows it and the network path below runs instead.
            if(type.equalsIgnoreCase(AppConstants.BANNER_VIDEOS)){
                if(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).checkIfExists(AppConstants.BANNER_VIDEOS, true)){
                    return YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).readAll(AppConstants.BANNER_VIDEOS);
                }
            }

            if(type.equalsIgnoreCase(AppConstants.BOTTOM_VIDEOS)){
                if(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).checkIfExists(AppConstants.BOTTOM_VIDEOS, true)){
                    return YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).readAll(AppConstants.BOTTOM_VIDEOS);
                }
            }

            if(type.equalsIgnoreCase(AppConstants.STAGE_VIDEOS)){
                if(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).checkIfExists(AppConstants.STAGE_VIDEOS, true)){
                    return YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).readAll(AppConstants.STAGE_VIDEOS);
                }
            }

            if(type.equalsIgnoreCase(AppConstants.INTER_VIEW_VIDEO)){
                if(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).checkIfExists(AppConstants.INTER_VIEW_VIDEO, true)){
                    return YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).readAll(AppConstants.INTER_VIEW_VIDEO);
                }
            }
        }catch (Exception e){
            e.getMessage();
        }

        try {
            StringBuilder response = new StringBuilder();
            // The inner handler catches IOException from connecting or reading; JSON errors are
            // caught further in, so the list keeps whatever was parsed before the failure.
            try {
                URL url = new URL(feedUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                connection.disconnect();
                try {
                    // The body must be one JSON object; an array or malformed text throws and
                    // returns an empty list.
                    JSONObject object = new JSONObject(response.toString());

                    // The presence of "page" alone picks the format; without it the code requires
                    // an "items" array.
                    if(object.has("page")){
                        JSONArray originalArray = object.getJSONArray("list");
                        // getString coerces values, so both "1" and a numeric 1 select this
                        // branch, while 1.0 becomes "1.0" and takes the other one.
                        if(object.getString("page").equalsIgnoreCase("1")){
                            // The first page is walked from last to first, so a list of a, b, c
                            // comes back as c, b, a.
                            for (int i=originalArray.length() -1 ; i > -1; i--) {
                                JSONObject element = originalArray.getJSONObject(i);
                                YouTubeVideoParceble videoParceble = new YouTubeVideoParceble();
                                videoParceble.setId(element.getString("id"));
                                videoParceble.setTitle(element.getString("title"));
                                // The entry's title doubles as the description, and the duration
                                // field holds a source marker instead of a length.
                                videoParceble.setDiscription(element.getString("title"));
                                videoParceble.setDuration("dailymotion");
                                videoParceble.setThumbnailURL("https://www.dailymotion.com/thumbnail/video/" + element.getString("id"));
                                videosList.add(videoParceble);

                                // In this format only the BOTTOM_VIDEOS type is stored; the video
                                // was already added above, so a failed insert does not remove it
                                // from the result.
                                try {
                                    if(type.equalsIgnoreCase(AppConstants.BOTTOM_VIDEOS)){
                                        videoParceble.setViewCount(AppConstants.BOTTOM_VIDEOS);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }
                                }catch (Exception e){
                                    Log.e("POP", ""+e.getMessage());
                                }
                            }
                        }else {
                            // Later pages keep feed order, unlike the first.
                            for (int i=0 ; i < originalArray.length(); i++) {
                                JSONObject element = originalArray.getJSONObject(i);
                                YouTubeVideoParceble videoParceble = new YouTubeVideoParceble();
                                videoParceble.setId(element.getString("id"));
                                videoParceble.setTitle(element.getString("title"));
                                videoParceble.setDiscription(element.getString("title"));
                                videoParceble.setDuration("dailymotion");
                                videoParceble.setThumbnailURL("https://www.dailymotion.com/thumbnail/video/" + element.getString("id"));
                                videosList.add(videoParceble);

                                try {
                                    if(type.equalsIgnoreCase(AppConstants.BOTTOM_VIDEOS)){
                                        videoParceble.setViewCount(AppConstants.BOTTOM_VIDEOS);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }
                                }catch (Exception e){
                                    Log.e("POP", ""+e.getMessage());
                                }
                            }
                        }

                    }else {
                        // Each item needs contentDetails.videoId plus a snippet with title and
                        // description; a missing one throws, ends the loop, and keeps the items
                        // parsed so far.
                        JSONArray originalArray = object.getJSONArray("items");

                        for (int i = 0; i < originalArray.length(); i++) {
                            JSONObject element = originalArray.getJSONObject(i);
                            JSONObject data = element.getJSONObject("contentDetails");
                            YouTubeVideoParceble videoParceble = new YouTubeVideoParceble();
                            videoParceble.setId(data.getString("videoId"));
                            // Marks these entries for the YouTube player, as the paged format
                            // marks its own.
                            videoParceble.setDuration("ytplayer");
                            JSONObject snippet = element.getJSONObject("snippet");
                            videoParceble.setTitle(snippet.getString("title"));
                            videoParceble.setDiscription(snippet.getString("description"));
                            // Items whose snippet has no "thumbnails" never reach the add below,
                            // so they are left out of the result and out of the table.
                            if (snippet.has("thumbnails")) {
                                JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                                // When app_name contains either of two substrings, only the
                                // standard and then the default sizes are tried; otherwise sizes
                                // go from largest to smallest.
                                if (context.getString(R.string.app_name).contains("Alif laila") || context.getString(R.string.app_name).contains("Neha")) {
                                    if (thumbnails.has("standard")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("standard").getString("url"));
                                    } else if (thumbnails.has("default")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("default").getString("url"));
                                    }
                                } else {
                                    // If no listed size is present, the thumbnail URL stays unset
                                    // but the video is still added.
                                    if (thumbnails.has("maxres")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("maxres").getString("url"));
                                    } else if (thumbnails.has("standard")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("standard").getString("url"));
                                    } else if (thumbnails.has("high")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("high").getString("url"));
                                    } else if (thumbnails.has("medium")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("medium").getString("url"));
                                    } else if (thumbnails.has("default")) {
                                        videoParceble.setThumbnailURL(thumbnails.getJSONObject("default").getString("url"));
                                    }
                                }

                                // Adding before the cache write means a database failure still
                                // leaves the video in the returned list.
                                videosList.add(videoParceble);

                                try {
                                    // Unlike the paged format, all four cached types are written
                                    // here, each tagged with its own type in viewCount.
                                    if(type.equalsIgnoreCase(AppConstants.BANNER_VIDEOS)){
                                        videoParceble.setViewCount(AppConstants.BANNER_VIDEOS);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }else if(type.equalsIgnoreCase(AppConstants.BOTTOM_VIDEOS)){
                                        videoParceble.setViewCount(AppConstants.BOTTOM_VIDEOS);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }else if(type.equalsIgnoreCase(AppConstants.INTER_VIEW_VIDEO)){
                                        videoParceble.setViewCount(AppConstants.INTER_VIEW_VIDEO);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }else if(type.equalsIgnoreCase(AppConstants.STAGE_VIDEOS)){
                                        videoParceble.setViewCount(AppConstants.STAGE_VIDEOS);
                                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.BACKUP_VIDEOS).create(videoParceble);
                                    }
                                }catch (Exception e){
                                    Log.e("POP", ""+e.getMessage());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and the list keeps what was built before the
                    // failure.
                    Log.e("POP", ""+e.getMessage());

                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("POP", ""+e.getMessage());
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Never null; empty when nothing was cached and the request or parsing produced nothing.
        return videosList;
    }

    @Override
    public void deliverResult(ArrayList<YouTubeVideoParceble> data) {
        // A reset loader discards a late result here.
        if (isReset()) {
            return;
        }
        super.deliverResult(data);
    }
}
