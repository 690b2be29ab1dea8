/*
 * Wraps an interstitial that can be loaded and yet invalidated, so needsReload and isActive check
 * both states. Loading is skipped, and the wrapper starts out failed, when adUnitId is missing or
 * when FacebookAdListener cleared canServe after a refusal. getInstance reuses the wrapper while
 * needsReload is false. onActivityAttached clears the cache and firstRun and starts showOrLoad.
 * showOrLoad shows a loaded ad, polls every 50 ms up to 100 times, or reports code 300 to
 * loadNextAd.
 */
package ads.ui;

import ui.ActionRunnable;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.dratetia.jalun.AdScreenActivity;

import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class FacebookInterstitial
extends ViewUtil {

   /**
    * The flag is static, so a refusal seen by one wrapper stops every later constructor from
    * loading.
    */
   public static boolean canServe = true;
   public static String adUnitId;
   public static FacebookInterstitial instance;
   public static boolean firstRun = true;
   // retries every 50 ms for up to 5 seconds
   public static final int maxAttempts;
   static {
   maxAttempts = 5000 / 50;
   }
public InterstitialAd ad = null;
public boolean loadFailed = false;
public AdScreenListener listener = null;
public boolean awaitingShow = true;
public int clickCount = 0;
public long loadTime;

 public FacebookInterstitial(Activity activity) {
   this.loadTime = -1L;
   String unitId = adUnitId;
   if (unitId != null && canServe) {
      try {
         FacebookAdListener facebookAdListener = new FacebookAdListener(this);
         InterstitialAd interstitialAd = new InterstitialAd(activity, unitId);
         this.ad = interstitialAd;
         // The listener is attached through the load config, so it has to exist before loadAd is
         // called with that config.
         InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(facebookAdListener).build();
         this.loadTime = System.currentTimeMillis();
         interstitialAd.loadAd(interstitialLoadAdConfig);
      }
      catch (Exception exception) {
         this.loadFailed = true;
      }
      return;
   }
   this.loadFailed = true;
}

public static
 synchronized
  FacebookInterstitial getInstance(Activity activity) {
   FacebookInterstitial current = instance;
   if (current == null || current.needsReload()) {
      instance = new FacebookInterstitial(activity);
   }
   return instance;
}

@Override
public final
 boolean isActive() {
   // Until the first attach, isActive follows needsReload, so a pending load under a minute old
   // still counts. After that, it needs a loaded ad that is not invalidated.
   if (firstRun) {
      return !this.needsReload();
   }
   if (!this.loadFailed) {
      InterstitialAd interstitialAd = this.ad;
      if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
         return true;
      }
   }
   return false;
}

@Override
public final
 void onActivityAttached(Activity activity) {
   instance = null;
   firstRun = false;
   this.showOrLoad(0, activity, adUnitId);
}

public final
 boolean needsReload() {
   if (!this.loadFailed) {
      InterstitialAd interstitialAd = this.ad;
      if (interstitialAd != null) {
         // A loaded but invalidated ad forces a reload no matter how old it is.
         if (interstitialAd.isAdLoaded() && interstitialAd.isAdInvalidated()) {
            return true;
         }
         if (!interstitialAd.isAdLoaded()) {
            // Example: a stamp of 20000 and a time of 81000 give 61000, which is over 60000, so
            // the unfinished load is dropped.
            long l = this.loadTime;
            // a load that has not finished within a minute is treated as stale
            if (l >= 0L && System.currentTimeMillis() - l > 60000L) {
               return true;
            }
         }
         return false;
      }
   }
   return true;
}

public final
 void showOrLoad(int attempt, Activity activity, String unitId) {
   long l = this.loadTime;
   InterstitialAd interstitialAd = this.ad;
   try {
      // A null ad, a failed load or the hundredth attempt ends the loop with a not-shown report,
      // and the report is skipped when no listener is attached.
      if (interstitialAd == null || this.loadFailed || attempt >= maxAttempts) {
         AdScreenListener adScreenListener = this.listener;
         if (adScreenListener != null) {
            ((AdScreenActivity)adScreenListener).loadNextAd(l, 300, false);
         }
         return;
      }
      if (interstitialAd.isAdLoaded()) {
         interstitialAd.show();
      } else {
         DelayedShowTask retryTask = new DelayedShowTask(this, activity, unitId, attempt, 3);
         AppUtils.scheduleTask(new ActionRunnable(activity, retryTask), 50);
      }
   }
   catch (Exception e) {
      if (this.listener != null)
         ((AdScreenActivity)this.listener).showFallback();
   }
}

@Override
public final
 void onDataReceived(AdScreenListener adScreenListener) {
   this.listener = adScreenListener;
}

@Override
public final
 int getCount() {
   return 300;
}

}
