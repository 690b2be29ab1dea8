package ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;

/**
 * Design scaler: every screen is laid out in design units (du) on a width of 1080. Sizes in du go
 * to pixels through the width factor, and the params made here place a view at x, y with w, h in
 * du on an AbsoluteLayout. The callers know each member under several names.
 */
public class LayoutUtil extends AbsoluteLayout.LayoutParams {
    /** Design width in du. */
    public static int scale = 1080;
    /**
     * Divisor in measure and the fixed value of getScreenWidth; changing it changes every scale
     * factor.
     */
    public static int designWidth = 1080;
    /** Width of the centred content panel in du (the whole width unless a screen narrows it). */
    public static int sideInset = 1080;
    /** Display size in pixels; the height becomes the root view's once it is laid out. */
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    /**
     * Always equal to screenWidth after measure.
     */
    public static int actualWidth = 1080;
    /** Pixels per du, in use when the display is not 1080 pixels wide. */
    public static boolean scaleEnabled = false;
    /**
     * Until measure runs scaleEnabled is false, so toPx and toDp return their input unchanged.
     */
    public static float scaleFactor = 1.0f;
    public static boolean useDensity = false;
    public static float densityRatio = 1.0f;
    /** Display density (pixels per dp). */
    public static boolean scaleByDensity = true;
    public static float density = 1.0f;
    public static int densityDpi = 160;
    public static boolean tablet = false;
    /** Set by AppUtils.updateLayoutSizes: the text area's height and its ratio to the design. */
    public static int contentHeight = 1080;
    public static float contentScale = 1.0f;

    public LayoutUtil(int width, int height, int x, int y) {
        super(width, height, x, y);
    }

    /** Reads the display metrics. */
    public static void measure(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = actualWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        // Pixels per du: 720 px wide gives 0.6667, 1440 px gives 1.3333.
        scaleFactor = densityRatio = screenWidth / (float) designWidth;
        // A display exactly 1080 px wide switches conversion off.
        scaleEnabled = useDensity = screenWidth != designWidth;
        // Uses the smallest width, so the result does not change with rotation.
        tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * All these names run the same measure; none does more.
     */
    public static void init(Activity activity) { measure(activity); }
    public static void initLayout(Activity activity) { measure(activity); }
    public static void initWindow(Activity activity) { measure(activity); }
    public static void initScreen(Activity activity) { measure(activity); }
    public static void setupLayout(Activity activity) { measure(activity); }
    public static void resetLayout(Activity activity) { measure(activity); }
    public static void prepareWindow(Activity activity) { measure(activity); }
    public static void setFullscreen(Activity activity) { measure(activity); }
    public static void updateScale(Activity activity) { measure(activity); }

    /** The usable height in pixels, as the root view reports it. */
    public static void setScreenHeight(int pxHeight) {
        // Zero or negative heights are ignored, keeping the last value.
        if (pxHeight > 0)
            screenHeight = pxHeight;
    }

    /**
     * Every alias only sets the height; none applies a scale, inset or mode.
     */
    public static void setScale(int pxHeight) { setScreenHeight(pxHeight); }
    public static void applyScale(int pxHeight) { setScreenHeight(pxHeight); }
    public static void applySize(int pxHeight) { setScreenHeight(pxHeight); }
    public static void applyMode(int pxHeight) { setScreenHeight(pxHeight); }
    public static void applyTopInset(int pxHeight) { setScreenHeight(pxHeight); }
    public static void setTopInset(int pxHeight) { setScreenHeight(pxHeight); }
    public static void setScreenMode(int pxHeight) { setScreenHeight(pxHeight); }
    public static void setLayoutScale(int pxHeight) { setScreenHeight(pxHeight); }

    /** The usable height in du. */
    public static int getScreenHeight() {
        // Pixels to du: 1280 px at factor 0.6667 gives 1920.
        return toDp(screenHeight);
    }

    public static int screenHeight() { return getScreenHeight(); }

    /** The width in du, which the design fixes at 1080. */
    public static int getScreenWidth() {
        // Constant, whatever the display width.
        return designWidth;
    }

    public static int screenWidth() { return getScreenWidth(); }

    /** The height that the text area may take, in du. */
    public static int getContentHeight() {
        // Same value as getScreenHeight; contentHeight is not read here.
        return getScreenHeight();
    }

    public static boolean isTablet() {
        return tablet;
    }

    /** The font-size menu is offered on every device. */
    public static boolean isMenuVisible() {
        return true;
    }

    /** du to pixels. */
    public static int toPx(int du) {
        // At 0.6667, toPx(60) is 40 and toPx(852) is 568.
        return scaleEnabled ? Math.round(du * scaleFactor) : du;
    }

    public static int scale(int du) { return toPx(du); }
    public static int scaled(int du) { return toPx(du); }
    public static int dp(int du) { return toPx(du); }
    public static int dpToPx(int du) { return toPx(du); }
    public static int toPixels(int du) { return toPx(du); }
    public static int toScreenPx(int du) { return toPx(du); }
    public static int getScaledUnit(int du) { return toPx(du); }
    public static int adjustSize(int du) { return toPx(du); }

    /** Pixels to du. */
    public static int toDp(int px) {
        // At 720 px wide, toPx(2) is 1 and toDp(1) is 1, so a round trip can lose a du.
        return scaleEnabled ? Math.round(px / scaleFactor) : px;
    }

    /** Params at x, y with width w and height h, all in du. */
    public static LayoutUtil create(int x, int y, int w, int h) {
        // Each value is rounded separately, and the params constructor takes width, height, x, y
        // in that order.
        return new LayoutUtil(toPx(w), toPx(h), toPx(x), toPx(y));
    }

    public static LayoutUtil params(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil layoutParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil createLayoutParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil makeParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil makeLayoutParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil createFrame(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil createFrameParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil frameParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil scaledParams(int x, int y, int w, int h) { return create(x, y, w, h); }
    public static LayoutUtil createParams(int x, int y, int w, int h) { return create(x, y, w, h); }
}
