/*
 * Builds a native ad view from a preloaded ad for a numbered slot. buildNativeAdView runs a series
 * of guards that each return null, claims a NativeAdHolder, registers the shared INSTANCE as its
 * listener and records the slot. buildAdView then lays out the icon, an optional action button and
 * the headline texts through LayoutUtil.makeParams, and binds the ad to the view.
 */
package app.fortune;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.ui.AdProvider;
import ads.ui.NativeAdHolder;
import ui.AdContainer;
import ui.AnswerView;
import ui.LayoutUtil;
import ui.compat.ViewUtil;

public final class NativeAdBuilder implements AdProvider {
/**
 * Only slots listed here pass isAllowedType, so with this content only slot 1 can get an ad.
 */
public static int[] allowedTypes = new int[] {1};
public static final NativeAdBuilder INSTANCE;
static {
INSTANCE = new NativeAdBuilder();
}
/**
 * Returns null, in this order, when ads are off, the user is subscribed, the slot is not allowed,
 * the size check fails, no holder is available or its load failed, or the holder has no ad.
 */
public static NativeAdView buildNativeAdView(int paramInt, Context paramContext) {
if (!FortuneScreens.adEnabled)
return null;
if (SubscriptionState.getInstance(paramContext).isSubscribed())
return null;
if (!isAllowedType(paramInt))
return null;
if (LayoutUtil.scale(144) < (LayoutUtil.scaleEnabled ? Math.round((32 * LayoutUtil.scaleFactor)) : 32))
return null;
NativeAdHolder nativeAdHolder = NativeAdHolder.acquire(FortuneScreens.adDelay, paramContext);
if (nativeAdHolder == null || nativeAdHolder.loadFailed)
return null;
NativeAd nativeAd = nativeAdHolder.nativeAd;
if (nativeAd == null)
return null;
nativeAdHolder.listener = INSTANCE;
nativeAdHolder.slot = paramInt;
// Slots 0 and 1 share one layout. Any other slot gets null, although the holder's listener and
// slot are already set by then.
return (paramInt != 0) ? ((paramInt != 1) ? null : buildAdView(nativeAd, paramContext)) : buildAdView(nativeAd, paramContext);
}
public static boolean isAllowedType(int paramInt) {
// Linear scan over allowedTypes; an empty array makes every slot fail.
for (int index = 0; ; index++) {
if (index < allowedTypes.length) {
if (paramInt == allowedTypes[index])
return true;
continue;
}
break;
}
return false;
}
public static NativeAdView buildAdView(NativeAd paramNativeAd, Context paramContext) {
NativeAdView adView = new NativeAdView(paramContext);
ViewGroup container = new AdContainer(paramContext);
adView.addView(container, new FrameLayout.LayoutParams(-1, -1));
View background = new TextView(paramContext);
background.setBackgroundResource(2131165263);
container.addView(background, LayoutUtil.makeParams(0, 0, 36, 36));
if (paramNativeAd.getIcon() != null) {
ImageView iconView = new ImageView(paramContext);
iconView.setAdjustViewBounds(true);
iconView.setImageDrawable(paramNativeAd.getIcon().getDrawable());
container.addView(iconView, LayoutUtil.makeParams(36, 24, 96, 96));
adView.setIconView(iconView);
} else {
View iconPlaceholder = new TextView(paramContext);
iconPlaceholder.setBackgroundResource(2131165266);
container.addView(iconPlaceholder, LayoutUtil.makeParams(36, 24, 96, 96));
}
// right edge left free for the texts, narrower when the action button is shown
int textRight;
if (paramNativeAd.getCallToAction() != null && paramNativeAd.getStore() != null) {
View actionButton = new Button(paramContext);
actionButton.setBackgroundResource(2131165265);
textRight = 792;
container.addView(actionButton, LayoutUtil.makeParams(792, 24, 96, 96));
adView.setCallToActionView(actionButton);
} else {
textRight = 888;
}
if (paramNativeAd.getHeadline() != null) {
String headline = paramNativeAd.getHeadline();
// Texts start at x 156, to the right of the 96-wide icon at x 36 plus a 24 gap. With the button,
// textRight is 792 and maxWidth is 636; without it they are 888 and 732.
int maxWidth = textRight - 156;
Typeface headlineTypeface = ViewUtil.boldTypeface;
// Uses the platform default bold typeface when ViewUtil.boldTypeface is unset, and passes 42 as
// the size argument for fitting the text into maxWidth.
int headlineSize = NativeAdHolder.fitTextSize(headline, maxWidth, headlineTypeface == null ? Typeface.defaultFromStyle(1) : headlineTypeface, 42);
// With an advertiser, the headline takes rows 0 to 77 and the advertiser 77 to 144. Without one,
// the headline alone spans 36 to 108.
if (paramNativeAd.getAdvertiser() != null) {
AnswerView headlineView = new AnswerView(paramContext);
headlineView.init();
headlineView.setMaxWidth(LayoutUtil.scale(maxWidth));
ViewUtil.applyTextStyle(headlineView, paramNativeAd.getHeadline(), Color.BLACK, 1, 83, headlineSize, new Rect(0, 0, 0, 0));
container.addView(headlineView, LayoutUtil.makeParams(156, 0, -2, 77));
adView.setHeadlineView(headlineView);
String advertiser = paramNativeAd.getAdvertiser();
Typeface advertiserTypeface = ViewUtil.boldTypeface;
int advertiserSize = NativeAdHolder.fitTextSize(advertiser, maxWidth, advertiserTypeface == null ? Typeface.defaultFromStyle(1) : advertiserTypeface, 32);
AnswerView advertiserView = new AnswerView(paramContext);
advertiserView.init();
advertiserView.setMaxWidth(LayoutUtil.scale(maxWidth));
ViewUtil.styleText(advertiserView, paramNativeAd.getAdvertiser(), AppUtils.grayColor, 1, 51, advertiserSize, new Rect(0, 0, 0, 0));
container.addView(advertiserView, LayoutUtil.makeParams(156, 77, -2, 67));
adView.setAdvertiserView(advertiserView);
} else {
AnswerView headlineView = new AnswerView(paramContext);
headlineView.init();
headlineView.setMaxWidth(LayoutUtil.scale(maxWidth));
ViewUtil.applyTextStyle(headlineView, paramNativeAd.getHeadline(), Color.BLACK, 1, 19, headlineSize, new Rect(0, 0, 0, 0));
container.addView(headlineView, LayoutUtil.makeParams(156, 36, -2, 72));
adView.setHeadlineView(headlineView);
}
}
// An empty 96 by 24 view fills the space under the icon, from y 120 to 144.
container.addView(new TextView(paramContext), LayoutUtil.makeParams(36, 120, 96, 24));
// setNativeAd runs after every asset view has been assigned. Any exception here or while muting is
// swallowed, and the view is still returned.
try {
adView.setNativeAd(paramNativeAd);
if (paramNativeAd.getMediaContent() != null && paramNativeAd.getMediaContent().hasVideoContent()) {
paramNativeAd.getMediaContent().getVideoController().mute(true);
}
} catch (Exception e) {}
return adView;
}

}
