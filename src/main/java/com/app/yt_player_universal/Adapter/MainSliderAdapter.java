/*
 * Feeds a banner slider one image slide per video in the given list, binding each slide to that
 * video's thumbnail URL; the list is held by reference and its size is the slide count.
 */
package com.app.yt_player_universal.Adapter;

import com.app.yt_player_universal.Model.YouTubeVideoParceble;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {
    List<YouTubeVideoParceble> bannerdata;

    public MainSliderAdapter(List<YouTubeVideoParceble> bannerdata) {
        this.bannerdata = bannerdata;
    }
    @Override
    public int getItemCount() {
        return bannerdata.size();
    }
    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(bannerdata.get(position).getThumbnailURL());
    }

}
