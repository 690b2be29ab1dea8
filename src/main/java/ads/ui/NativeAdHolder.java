/*
 * Holds one native ad load and rotates two static holders: current, which is loading, and pending,
 * which has been handed out. The constructor configures the loader and queues an AdLoadTask, and
 * the listeners fill in nativeAd or the flags. acquire returns pending until it has an impression,
 * then promotes a loaded current and starts a new load. fitTextSize is a separate helper that
 * picks a text size fitting a width.
 */
package ads.ui;

import ui.LayoutUtil;
import app.lang.AppUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class NativeAdHolder {
    public NativeAd nativeAd = null;
    public boolean loadFailed = false;
    public boolean impressed = false;
    public boolean clicked = false;

    public static NativeAdHolder pending;
    public static NativeAdHolder current;

    public AdProvider listener = null;
    public int slot = -1;

    public long loadTime = -1L;
    public static String adUnitId;

    public NativeAdHolder(Context context, int delay) {
        if (adUnitId == null || !AdSdkLauncher.adsEnabled) {
            loadFailed = true;
            return;
        }

        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            builder.forNativeAd(new NativeAdLoadedListener(this, context));
            builder.withAdListener(new NativeAdEventListener(this, context));
            NativeAdOptions.Builder builder1 = new NativeAdOptions.Builder();
            VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
            videoBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoBuilder.build();
            builder1.setVideoOptions(videoOptions);
            NativeAdOptions adOptions = builder1.build();
            builder.withNativeAdOptions(adOptions);

            AdLoadTask task = new AdLoadTask(this, builder);
            // A delay of 0 or less becomes 1 ms, and loadTime stays -1 until the task runs.
            AppUtils.scheduleTask(task, Math.max(delay, 1));
        } catch (Throwable e) {
            loadFailed = true;
        }
    }

    public static int fitTextSize(String text, int suggestedSize, Typeface font, int maxSize) {
        if (text != null && text.length() > 0) {
            // suggestedSize serves as the width in dp, less 2; for example, 102 gives dpToPx(100).
            int width = LayoutUtil.dpToPx(suggestedSize - 2);
            Paint paint = new Paint();
            if (font != null)
                paint.setTypeface(font);
            paint.setTextSize(LayoutUtil.dpToPx(maxSize));
            float actualTextWidth = paint.measureText(text);

            if (actualTextWidth <= width)
                return maxSize;

            int textByteCount = text.getBytes().length;
            if (textByteCount > 25) {
                // Shorten long text to about 25 bytes plus an ellipsis
                String longText = "";
                for (int i = 0; i < text.length(); i++) {
                    longText += text.charAt(i);
                    // Bytes use the default charset (UTF-8 on Android), so a 30-letter ASCII
                    // string keeps 25 letters, while multi-byte letters stop sooner.
                    if (longText.getBytes().length >= 25) {
                        break;
                    }
                }
                longText += "...";

                float longTextWidth = paint.measureText(longText);
                // The shortened form replaces the text for measuring only when it is narrower.
                if (actualTextWidth > longTextWidth) {
                    text = longText;
                }
            }

            // The loop restarts at maxSize because shortened text may now fit; if no size down to
            // 2 fits, 1 is returned.
            for (int sz = maxSize; sz > 1; sz--) {
                paint.setTextSize(LayoutUtil.dpToPx(sz));
                if (paint.measureText(text) <= width)
                    return sz;
            }

            return 1;

        }
        return maxSize;
    }


    public static synchronized NativeAdHolder acquire(int delay, Context context) {
        // Example: a load stamped at t with no ad at t + 61 s is replaced, while a holder still
        // waiting for its AdLoadTask has loadTime -1 and is kept.
        if ((current == null) || current.loadFailed || ((current.nativeAd == null) && (current.loadTime >= 0) && ((System.currentTimeMillis() - current.loadTime) > 60000))) {
            current = new NativeAdHolder(context, delay);
        }

        if (pending != null) {
            // A clicked ad is handed out once more before it is replaced
            boolean shown;
            if (pending.clicked) {
                pending.clicked = false;
                shown = false;
            } else {
                // An impressed pending ad is used up, so its ad is destroyed and the slot cleared;
                // otherwise the same holder is returned again.
                shown = pending.impressed;
            }
            if (!shown)
                return pending;
            else {
                try {
                    if (pending.nativeAd != null)
                        pending.nativeAd.destroy();
                } catch (Exception e) {
                }
                pending = null;
            }
        }

        // Nothing is handed out while the current load is still running or has failed.
        if (current.loadFailed || (current.nativeAd == null)) {
            return null;
        }

        pending = current;
        // Promotion starts the next load at once, so the following ad loads while this one is
        // shown.
        current = new NativeAdHolder(context, delay);

        return pending;
    }


}
