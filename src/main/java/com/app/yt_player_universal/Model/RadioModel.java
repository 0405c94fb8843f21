package com.app.yt_player_universal.Model;

/**
 * One radio station of the fm feed: its name, stream URL and logo URL.
 */
public class RadioModel {
    private String name;
    private String url;
    private String image;

    public RadioModel(String name, String url, String image) {
        this.name = name;
        this.url = url;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
