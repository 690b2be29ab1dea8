/*
 * Static one-call wrappers over audio, display cutout, text and window APIs. TextLayoutParams uses
 * newParamsBuilder and buildParams as a pair: the caller configures the builder newParamsBuilder
 * returns, then passes it to buildParams.
 */
package app.core;

import android.media.AudioManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class DisplayCompat {
    public static int getMinVolume(AudioManager manager){
        // Reads the lowest allowed volume index for the music stream only; other streams are not
        // covered.
        return manager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static void readSafeInsetBottom(DisplayCutout cutout){
        // The inset value is read and dropped, since the method returns nothing.
        cutout.getSafeInsetBottom();
    }

    public static void disableFallbackLineSpacing(TextView view){
        view.setFallbackLineSpacing(false);
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint){
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder){
        // The built Params object is not kept, so only the build call itself has an effect.
        builder.build();
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode){
        // The mode is written into the field as given, with no range check; callers pass a
        // cutout-mode constant.
        params.layoutInDisplayCutoutMode = mode;
    }

}
