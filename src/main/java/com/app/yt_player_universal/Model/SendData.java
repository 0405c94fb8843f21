/*
 * Pairs a list of videos with an int position in one mutable holder. The constructor and setters
 * keep the list reference they are given.
 */
package com.app.yt_player_universal.Model;

import java.util.List;

public class SendData {

    List<YouTubeVideoParceble> nextVideos;
    int position;

    public List<YouTubeVideoParceble> getNextVideos() {
        return nextVideos;
    }

    public void setNextVideos(List<YouTubeVideoParceble> nextVideos) {
        this.nextVideos = nextVideos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SendData(List<YouTubeVideoParceble> nextVideos, int position) {
        this.nextVideos = nextVideos;
        this.position = position;
    }
}
