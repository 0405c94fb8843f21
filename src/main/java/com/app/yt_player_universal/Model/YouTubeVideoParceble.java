/*
 * Carries a video's fields between screens as a Parcelable. writeToParcel writes the seven strings
 * in field order, and CREATOR rebuilds an item through the Parcel constructor, which reads them
 * back in that same order. The setters do no checks, so callers fill an item one field at a time,
 * as YouTubeVideosLoader does.
 */
package com.app.yt_player_universal.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the lists, the loaders and the database pass it around. Any field may be null.
 * viewCount also carries the backup type tag of rows cached by YouTubePlaylistVideosLoader.
 */
public class YouTubeVideoParceble implements Parcelable {
    private String id;
    private String title;
    private String discription;
    private String duration;
    private String thumbnailURL;
    private String viewCount;
    /**
     * The next-page token of the search reply that held this item.
     */
    private String nextToken;

    public YouTubeVideoParceble() {
    }

    /**
     * Only the id is set; every other field stays null until it is set.
     */
    public YouTubeVideoParceble(String id) {
        this.id = id;
    }

    /**
     * Reads in the same order writeToParcel wrote.
     */
    protected YouTubeVideoParceble(Parcel in) {
        // A field added on one side but not the other shifts every later value, so this list and
        // writeToParcel must change together.
        id = in.readString();
        title = in.readString();
        discription = in.readString();
        duration = in.readString();
        thumbnailURL = in.readString();
        viewCount = in.readString();
        nextToken = in.readString();
    }

    /**
     * Parcel and Intent extras such as getParcelableArrayListExtra use this to rebuild items;
     * Android requires the field to be public, static and named CREATOR.
     */
    public static final Creator<YouTubeVideoParceble> CREATOR = new Creator<YouTubeVideoParceble>() {
        @Override
        public YouTubeVideoParceble createFromParcel(Parcel in) {
            return new YouTubeVideoParceble(in);
        }

        @Override
        public YouTubeVideoParceble[] newArray(int size) {
            return new YouTubeVideoParceble[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is not used; writeString also accepts null, so unset fields
        // round-trip as null.
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(discription);
        parcel.writeString(duration);
        parcel.writeString(thumbnailURL);
        parcel.writeString(viewCount);
        parcel.writeString(nextToken);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}
