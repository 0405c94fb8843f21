/*
 * Builds one page of search results as YouTubeVideoParceble items with two API calls: a search for
 * video ids and snippets, then a videos lookup for the durations of those ids. The API key comes
 * from the "key" preference and the client from YouTubeSingleton. Each item gets its title,
 * description, best thumbnail, a clock-form duration and the page's next token. Any exception
 * along the way returns an empty list.
 */
package com.app.yt_player_universal.Loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.Utility.Utility;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches videos for a query through the YouTube Data API, one page of 20 at a time. Every item
 * of a page carries that page's next-page token.
 */
public class YouTubeVideosLoader extends AsyncTaskLoader<List<YouTubeVideoParceble>> {

    /**
     * Hours, minutes and seconds are each optional, so "PT45S" matches with only group 3 set; a
     * value with a days part such as "P1DT2H" does not match and is returned unchanged.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");
    private YouTube youtube;
    private Context context;
    private String query;
    private String pageToken;

    /**
     * getInstance() must run before getYouTube(), because the client is created in the singleton's
     * constructor and getYouTube() returns null until then.
     */
    public YouTubeVideosLoader(Context context, String query, Utility utility, String pageToken) {
        super(context);
        YouTubeSingleton.getInstance();
        youtube = YouTubeSingleton.getYouTube();
        this.context = context;
        this.query = query;
        this.pageToken = pageToken;
    }

    @Override
    public List<YouTubeVideoParceble> loadInBackground() {
        ArrayList<YouTubeVideoParceble> videosList = new ArrayList<>();
        try {
            // The key is read on each load, so a key saved after this class was first used applies
            // to the next loader.
            String key = SharedPreferenceHelper.getSharedPreferenceString(context, "key", "");
            YouTube.Search.List search = youtube.search().list(Arrays.asList("id", "snippet"))
                    .setKey(key)
                    .setQ(query)
                    .setType(Collections.singletonList("video"))
                    .setMaxResults(20L);
            // A null or empty token asks for the first page.
            if (pageToken != null && !pageToken.isEmpty()) {
                search.setPageToken(pageToken);
            }
            SearchListResponse response = search.execute();
            List<SearchResult> results = response.getItems();
            // Returning here also skips the durations call, which would otherwise be sent with no
            // ids.
            if (results == null || results.isEmpty()) {
                return videosList;
            }

            // Durations come from a second call for the ids of this page.
            List<String> ids = new ArrayList<>();
            for (SearchResult result : results) {
                ids.add(result.getId().getVideoId());
            }
            Map<String, String> durations = new HashMap<>();
            // A single call covers every id of the page, at most 20 because maxResults is 20.
            VideoListResponse videos = youtube.videos().list(Collections.singletonList("contentDetails"))
                    .setKey(key)
                    .setId(ids)
                    .execute();
            if (videos.getItems() != null) {
                for (Video video : videos.getItems()) {
                    // Videos without contentDetails get no map entry, so their duration later
                    // formats to the empty string.
                    if (video.getContentDetails() != null) {
                        durations.put(video.getId(), video.getContentDetails().getDuration());
                    }
                }
            }

            for (SearchResult result : results) {
                YouTubeVideoParceble item = new YouTubeVideoParceble();
                String id = result.getId().getVideoId();
                item.setId(id);
                item.setTitle(result.getSnippet().getTitle());
                item.setDiscription(result.getSnippet().getDescription());
                ThumbnailDetails thumbnails = result.getSnippet().getThumbnails();
                if (thumbnails != null) {
                    // The high-resolution thumbnail is preferred and default is the fallback; with
                    // neither, the URL stays null.
                    Thumbnail thumbnail = thumbnails.getHigh() != null ? thumbnails.getHigh() : thumbnails.getDefault();
                    if (thumbnail != null) {
                        item.setThumbnailURL(thumbnail.getUrl());
                    }
                }
                // An id missing from the second reply maps to null, which formatDuration turns
                // into "".
                item.setDuration(formatDuration(durations.get(id)));
                // Every item of the page carries the same token, so any one of them, such as the
                // last, gives the token for the next load.
                item.setNextToken(response.getNextPageToken());
                videosList.add(item);
            }
        } catch (Exception e) {
            // Any failure gives an empty list, which SearchActivity shows as "Server busy".
            e.getMessage();
            return new ArrayList<>();
        }
        return videosList;
    }

    /**
     * Turns an ISO 8601 duration into clock form: "PT12M5S" gives "12:05", "PT1H2M3S" gives
     * "1:02:03". Anything else is returned as it is.
     */
    private static String formatDuration(String iso) {
        if (iso == null) {
            return "";
        }
        Matcher m = DURATION.matcher(iso);
        if (!m.matches()) {
            return iso;
        }
        // Missing groups count as zero: "PT1H5S" gives h=1, min=0, s=5 and formats as "1:00:05". A
        // number too long for an int throws NumberFormatException, which the catch in
        // loadInBackground turns into an empty list.
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        // Without hours the minutes are not zero-padded, so "PT5M7S" gives "5:07".
        return h > 0 ? String.format("%d:%02d:%02d", h, min, s) : String.format("%d:%02d", min, s);
    }

    @Override
    public void deliverResult(List<YouTubeVideoParceble> data) {
        // Results that arrive after reset are discarded.
        if (isReset()) {
            return;
        }
        super.deliverResult(data);
    }
}
