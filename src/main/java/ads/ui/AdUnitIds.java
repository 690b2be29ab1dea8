/*
 * Wraps an interstitial that loads asynchronously through InterstitialAd.load and needs both
 * adUnitId and AdSdkLauncher.adsEnabled. The constructor never assigns ad, so readiness here means
 * that ad has been filled in. needsReload checks only for failure and for a one-minute timeout on
 * an unfilled ad. Until the first onActivityAttached clears firstRun, isActive is lenient.
 * Give-ups report code 201.
 */
package ads.ui;

import ui.ActionRunnable;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dratetia.jalun.AdScreenActivity;

import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class AdUnitIds
extends ViewUtil {

   public static String adUnitId;
   public static AdUnitIds instance;
   /**
    * This flag is shared by all instances, so after any wrapper is attached, isActive on every
    * later wrapper requires a filled ad.
    */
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

 public AdUnitIds(Activity activity) {
   this.loadTime = -1L;
   if (adUnitId != null && AdSdkLauncher.adsEnabled) {
      try {
         AdRequest adRequest = new AdRequest.Builder().build();
         this.loadTime = System.currentTimeMillis();
         // InterstitialLoadCallback receives this wrapper and 1, and the load result comes through
         // it rather than through a return value.
         InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoadCallback(this, 1));
      }
      catch (Throwable throwable) {
         // Throwable is caught rather than Exception, so errors raised while starting the load
         // also mark the wrapper failed.
         this.loadFailed = true;
      }
      return;
   }
   this.loadFailed = true;
}

public static
 synchronized
  AdUnitIds getInstance(Activity activity) {
   AdUnitIds current = instance;
   if (current == null || current.needsReload()) {
      instance = new AdUnitIds(activity);
   }
   return instance;
}

@Override
public final
 boolean isActive() {
   // Before the first attach, a load still inside its minute counts as active even though no ad
   // has arrived.
   if (firstRun) {
      return !this.needsReload();
   }
   return !this.loadFailed && this.ad != null;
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
   if (this.loadFailed) {
      return true;
   }
   if (this.ad == null) {
      long l = this.loadTime;
      // a load that has not finished within a minute is treated as stale
      if (l >= 0L && System.currentTimeMillis() - l > 60000L) {
         return true;
      }
   }
   return false;
}

public final
 void showOrLoad(int attempt, Activity activity, String unitId) {
   long l = this.loadTime;
   try {
      // A missing ad does not end the loop here; it only keeps the 50 ms polling going until
      // attempt 100.
      if (this.loadFailed || attempt >= maxAttempts) {
         AdScreenListener adScreenListener = this.listener;
         if (adScreenListener != null) {
            ((AdScreenActivity)adScreenListener).loadNextAd(l, 201, false);
         }
         return;
      }
      InterstitialAd interstitialAd = this.ad;
      if (interstitialAd != null) {
         AdSdkLauncher.activity = activity;
         interstitialAd.show(activity);
      } else {
         DelayedShowTask retryTask = new DelayedShowTask(this, activity, unitId, attempt, 1);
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
   return 201;
}

}
