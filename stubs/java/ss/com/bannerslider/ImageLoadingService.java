// Stand-in for the banner slider library (ss.com.bannerslider), written from this app's callers.
package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * Loads a slide's image from its URL into the slide's view.
 */
public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);
}
