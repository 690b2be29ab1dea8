/*
 * Wraps one interstitial ad item in a single cached slot. The constructor starts the load, and
 * getInstance hands out the cached wrapper until its load fails or goes stale. showOrLoad displays
 * the ad once it is loaded and polls every 50 ms until then. Results reach the AdScreenListener
 * set through onDataReceived as loadNextAd or showFallback calls tagged with 100, the value
 * getCount reports. TnkAdListener writes loadFailed, clickCount and awaitingShow on this same
 * object from the SDK callbacks.
 */
package ads.ui;

import ui.ActionRunnable;

import android.app.Activity;

import com.tnkfactory.ad.InterstitialAdItem;
import com.dratetia.jalun.AdScreenActivity;

import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class AdConfigHelper
extends ViewUtil {

   public static String placementId;
   public static AdConfigHelper instance;
   // retries every 50 ms for up to 5 seconds
   public static final int maxAttempts;
   static {
   // 5000 / 50 gives 100 polls, so attempts 0 to 99 may still retry.
   maxAttempts = 5000 / 50;
   }
public InterstitialAdItem ad = null;
public boolean loadFailed = false;
public AdScreenListener listener = null;
public boolean awaitingShow = true;
public int clickCount = 0;
public long loadTime;

 public AdConfigHelper(Activity activity) {
      // -1 marks that no load was started, and getInstance treats a negative stamp as never stale.
      this.loadTime = -1L;
      // Without a placement the wrapper starts out failed, so the next getInstance call replaces
      // it.
      if (placementId == null) {
         this.loadFailed = true;
         return;
      }

      try {
         long startTime = System.currentTimeMillis();
         // startTime is read separately from loadTime, so the listener's start time can differ slightly
         // from the stored stamp.
         InterstitialAdItem interstitialAdItem = this.ad = new InterstitialAdItem(activity, placementId, new TnkAdListener(this, startTime));
         this.loadTime = System.currentTimeMillis();
         interstitialAdItem.load();
      } catch (Exception e) {
         this.loadFailed = true;
      }
}

public static
 synchronized
  AdConfigHelper getInstance(Activity activity) {
      AdConfigHelper current = instance;
      if (current != null && !current.loadFailed) {
         InterstitialAdItem interstitialAdItem = current.ad;
         if (interstitialAdItem != null) {
            if (interstitialAdItem.isLoaded()) {
               return instance;
            }
            // Example: a stamp of 10000 checked at 75000 gives 65000, which is over 60000, so a
            // new wrapper is built; checked at 70000, the old one is kept.
            long l = current.loadTime;
            // a load that has not finished within a minute is treated as stale
            if (l < 0L || System.currentTimeMillis() - l <= 60000L) {
               return instance;
            }
         }
      }
      instance = new AdConfigHelper(activity);
   return instance;
}

@Override
public final
 boolean isActive() {
   if (!this.loadFailed) {
      InterstitialAdItem interstitialAdItem = this.ad;
      if (interstitialAdItem != null && interstitialAdItem.isLoaded()) {
         return true;
      }
   }
   return false;
}

@Override
public final
 void onActivityAttached(Activity activity) {
   // Clearing the cache before showing makes the next getInstance start a fresh load instead of
   // reusing this ad.
   instance = null;
   this.showOrLoad(0, activity, placementId);
}

public final
 void showOrLoad(int attempt, Activity activity, String placement) {
   long l = this.loadTime;
   InterstitialAdItem interstitialAdItem = this.ad;
   try {
      // Gives up when nothing was created, the load failed, or 100 polls have passed, and tells
      // the listener the ad was not shown.
      if (interstitialAdItem == null || this.loadFailed || attempt >= maxAttempts) {
         AdScreenListener adScreenListener = this.listener;
         if (adScreenListener != null) {
            ((AdScreenActivity)adScreenListener).loadNextAd(l, 100, false);
         }
         return;
      }
      if (interstitialAdItem.isLoaded()) {
         interstitialAdItem.show(activity);
      } else {
         // The ad is not loaded yet, so a DelayedShowTask carrying the same attempt and the code 4
         // is posted to run in 50 ms.
         DelayedShowTask retryTask = new DelayedShowTask(this, activity, placement, attempt, 4);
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
   return 100;
}

}
