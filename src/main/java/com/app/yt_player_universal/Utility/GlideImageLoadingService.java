package com.app.yt_player_universal.Utility;

import android.content.Context;
import android.widget.ImageView;

import com.app.yt_player_universal.R;
import com.bumptech.glide.Glide;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the banner slider's images with Glide, showing the box drawable while loading and on
 * failure.
 */
public class GlideImageLoadingService implements ImageLoadingService {
    private final Context context;

    public GlideImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.box)
                .error(R.drawable.box)
                .into(imageView);
    }
}
