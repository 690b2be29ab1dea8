/*
 * Passes interstitial SDK events to the FacebookInterstitial it was built with, updating that
 * wrapper's shared fields and notifying its listener with code 300.
 */
package ads.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dratetia.jalun.AdScreenActivity;

public final class FacebookAdListener
implements InterstitialAdListener {

public final FacebookInterstitial interstitial;

public FacebookAdListener(FacebookInterstitial facebookInterstitial) {
   this.interstitial = facebookInterstitial;
}

@Override
public final void onAdClicked(Ad ad) {
   FacebookInterstitial facebookInterstitial = this.interstitial;
   // The click is counted even when no listener is attached; only the log call needs one.
   ++facebookInterstitial.clickCount;
   AdScreenListener adScreenListener = facebookInterstitial.listener;
   if (adScreenListener != null) {
      long l = facebookInterstitial.loadTime;
      ((AdScreenActivity)adScreenListener).sendLog(300, l);
   }
}

@Override
public final void onAdLoaded(Ad ad) {
}

@Override
public final void onError(Ad ad, AdError adError) {
   this.interstitial.loadFailed = true;
   // The message is lowercased before the match, so this refusal in any casing clears canServe,
   // and later FacebookInterstitial constructors start out failed.
   if (adError != null && adError.getErrorMessage() != null && adError.getErrorMessage().toLowerCase().contains("not able to serve ads to this person")) {
      FacebookInterstitial.canServe = false;
   }
}

@Override
public final void onInterstitialDismissed(Ad ad) {
   AdScreenListener adScreenListener = this.interstitial.listener;
   if (adScreenListener != null) {
      ((AdScreenActivity)adScreenListener).showFallback();
   }
}

@Override
public final void onInterstitialDisplayed(Ad ad) {
   FacebookInterstitial facebookInterstitial = this.interstitial;
   AdScreenListener adScreenListener = facebookInterstitial.listener;
   // awaitingShow lets only the first display report to loadNextAd, and later displays of the same
   // wrapper send nothing.
   if (adScreenListener != null && facebookInterstitial.awaitingShow) {
      facebookInterstitial.awaitingShow = false;
      long l = facebookInterstitial.loadTime;
      ((AdScreenActivity)adScreenListener).loadNextAd(l, 300, true);
   }
}

@Override
public final void onLoggingImpression(Ad ad) {
}

}
