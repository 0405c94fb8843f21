// Stand-in for the banner slider library (ss.com.bannerslider), written from this app's callers.
package ss.com.bannerslider.event;

/**
 * Told the index of a tapped slide.
 */
public interface OnSlideClickListener {
    void onSlideClick(int position);
}
