// Stand-in for the banner slider library (ss.com.bannerslider), written from this app's callers.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Holds one slide's ImageView and loads its image through the slider's ImageLoadingService.
 */
public class ImageSlideViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        super(imageView);
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url) {
        imageLoadingService.loadImage(url, imageView);
    }
}
