// Stand-in for the banner slider library (ss.com.bannerslider), written from this app's callers.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Supplies the slides of a Slider: their count and each slide's image.
 */
public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
