/*
 * Holds the four inputs that shape a precomputed text layout: paint, direction, break strategy and
 * hyphenation. Two instances can then be compared or used as a hash key. An instance is built
 * either from an existing PrecomputedText.Params or from raw values. equals compares paint
 * attributes one by one, not by paint identity, and hashCode hashes the same attributes. API level
 * checks choose which getters take part, so the same pair can compare differently on different
 * platform versions. The fields are final, but the TextPaint is held by reference, so changing
 * that paint later changes both equality and hash.
 */
package app.core;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint textPaint;

    /**
     * Takes the four values that params reports, including the paint object params returns.
     */
    public TextLayoutParams(PrecomputedText.Params params){
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint,
                            TextDirectionHeuristic textDirection,
                            int breakStrategy,
                            int hyphenationFrequency){
        // On API 29 and above, a Params object is built from the same four values and then
        // discarded. Levels below 29 skip this step.
        if(Build.VERSION.SDK_INT>=29){
            DisplayCompat.buildParams(DisplayCompat.newParamsBuilder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirection));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object o){
        if(o==this){
            return true;
        }
        if(!(o instanceof TextLayoutParams)){
            return false;
        }
        TextLayoutParams other = (TextLayoutParams)o;
        // Below API 23 these two fields are not compared, so two objects that differ only in them
        // count as equal there.
        if(Build.VERSION.SDK_INT>=23
                && (this.breakStrategy!=other.breakStrategy || this.hyphenationFrequency!=other.hyphenationFrequency)){
            return false;
        }
        TextPaint thisPaint = this.textPaint;
        TextPaint otherPaint = other.textPaint;
        // Paint attributes are compared by value, so two different TextPaint instances with the
        // same size, scale, skew, spacing, flags and feature string pass this step.
        // TextUtils.equals also treats two null feature strings as equal.
        if(thisPaint.getTextSize()!=otherPaint.getTextSize()
                || thisPaint.getTextScaleX()!=otherPaint.getTextScaleX()
                || thisPaint.getTextSkewX()!=otherPaint.getTextSkewX()
                || thisPaint.getLetterSpacing()!=otherPaint.getLetterSpacing()
                || !TextUtils.equals(thisPaint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())
                || thisPaint.getFlags()!=otherPaint.getFlags()){
            return false;
        }
        // On API 24 and above the full locale list is compared; lower levels compare the single
        // text locale.
        boolean sameLocale = Build.VERSION.SDK_INT>=24
                ? thisPaint.getTextLocales().equals(otherPaint.getTextLocales())
                : thisPaint.getTextLocale().equals(otherPaint.getTextLocale());
        if(!sameLocale){
            return false;
        }
        // A null typeface matches only another null. Otherwise Typeface.equals decides.
        boolean sameTypeface = thisPaint.getTypeface()==null
                ? otherPaint.getTypeface()==null
                : thisPaint.getTypeface().equals(otherPaint.getTypeface());
        if(!sameTypeface){
            return false;
        }
        // Direction heuristics are compared by reference, so they match only when both objects
        // hold the same instance, for example the same shared TextDirectionHeuristics constant.
        return this.textDirection == other.textDirection;
    }

    /**
     * Hashes only fields that equals compares (font feature settings left out), so a hash matches
     * whenever equals is true; below API 24 break strategy and hyphenation are left out too.
     */
    @Override
    public final int hashCode(){
        return Build.VERSION.SDK_INT >= 24 ?Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocales(), textPaint.getTypeface(), this.textDirection, this.breakStrategy, this.hyphenationFrequency):Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocale(), textPaint.getTypeface(), this.textDirection);
    }

    @Override
    public final String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // The output includes elegantTextHeight, which equals does not compare.
        builder.append("textSize=" + textPaint.getTextSize());
        builder.append(", textScaleX=" + textPaint.getTextScaleX());
        builder.append(", textSkewX=" + textPaint.getTextSkewX());
        builder.append(", letterSpacing=" + textPaint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        builder.append(Build.VERSION.SDK_INT >= 24 ?", textLocale=" + textPaint.getTextLocales() :", textLocale=" + textPaint.getTextLocale());
        builder.append(", typeface=" + textPaint.getTypeface());
        // Variation settings are printed only from API 26; equals ignores them at every level.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }

        builder.append(", textDir=" + this.textDirection);
        builder.append(", breakStrategy=" + this.breakStrategy);
        builder.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }

}
