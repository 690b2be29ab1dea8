package ads.ui;

/** The ad screen that an ad controller reports to. */
public interface AdScreenListener {
    /** The ad of type adType, loaded at loadTime, was shown (shown) or could not be. */
    void loadNextAd(long loadTime, int adType, boolean shown);
}
