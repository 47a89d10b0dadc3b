// Stand-in for Google's ads SDK (not served by any registry here): a banner's size.
package adsdk;

/**
 * A banner's size in dp. {@link #INVALID} stands for a size that could not be worked out.
 */
public final class BannerSize {
    public static final BannerSize INVALID = new BannerSize(0, 0);

    public final int width;
    public final int height;
    /** Set when the height was worked out from the width (an adaptive banner). */
    public boolean adaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
