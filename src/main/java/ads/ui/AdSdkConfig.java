/*
 * Applies the same cached-slot pattern to a video interstitial, sends SDK events through a
 * MessageQueue, and loads only when the static enabled flag is set and a placement id exists.
 * getInstance, isActive and showOrLoad all rely on needsReload to decide whether the cached
 * wrapper is dead or stale. showOrLoad shows the ad when it is ready and polls every 50 ms while a
 * recent load is pending. When it gives up it reports code 400 through loadNextAd, and it turns
 * exceptions into showFallback.
 */
package ads.ui;

import ui.ActionRunnable;

import android.app.Activity;

import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd;
import com.dratetia.jalun.AdScreenActivity;

import app.lang.AppUtils;
import app.queue.MessageQueue;
import ui.compat.ViewUtil;

public final class AdSdkConfig
extends ViewUtil {

   /**
    * When this is cleared, each new wrapper starts out failed and never loads.
    */
   public static boolean enabled = true;
   public static String placementId;
   public static AdSdkConfig instance;
   // retries every 50 ms for up to 5 seconds
   public static final int maxAttempts;
   static {
   maxAttempts = 5000 / 50;
   }
public AdPopcornSSPInterstitialVideoAd ad = null;
public boolean loadFailed = false;
public AdScreenListener listener = null;
public boolean awaitingShow = true;
public int clickCount = 0;
public long loadTime;

 public AdSdkConfig(Activity activity) {
   this.loadTime = -1L;
   if (placementId != null && enabled) {
      try {
         // The queue is built with this wrapper and 2 and becomes the SDK's event callback, so
         // load and show events go through it.
         MessageQueue messageQueue = new MessageQueue(this, 2);
         AdPopcornSSPInterstitialVideoAd adPopcornSSPInterstitialVideoAd = new AdPopcornSSPInterstitialVideoAd(activity);
         this.ad = adPopcornSSPInterstitialVideoAd;
         adPopcornSSPInterstitialVideoAd.setPlacementId(placementId);
         adPopcornSSPInterstitialVideoAd.setNetworkScheduleTimeout(20);
         adPopcornSSPInterstitialVideoAd.setEventCallbackListener(messageQueue);
         // The stamp is taken just before loadAd, so the one-minute staleness check measures from
         // the request.
         this.loadTime = System.currentTimeMillis();
         adPopcornSSPInterstitialVideoAd.loadAd();
      }
      catch (Exception exception) {
         this.loadFailed = true;
      }
      // The early return skips the failure mark below, which applies only when loading was never
      // attempted.
      return;
   }
   this.loadFailed = true;
}

public static
 synchronized
  AdSdkConfig getInstance(Activity activity) {
   AdSdkConfig current = instance;
   if (current == null || current.needsReload()) {
      instance = new AdSdkConfig(activity);
   }
   return instance;
}

@Override
public final
 boolean isActive() {
   if (!this.loadFailed) {
      AdPopcornSSPInterstitialVideoAd adPopcornSSPInterstitialVideoAd = this.ad;
      if (adPopcornSSPInterstitialVideoAd != null && adPopcornSSPInterstitialVideoAd.isReady()) {
         return true;
      }
   }
   return false;
}

@Override
public final
 void onActivityAttached(Activity activity) {
   instance = null;
   this.showOrLoad(0, activity, placementId);
}

/**
 * Returns true when the wrapper failed, when no ad object exists, or when the ad is still not
 * ready more than 60000 ms after loadAd. Example: a stamp of 5000 and a time of 64000 give 59000,
 * so it returns false and polling goes on.
 */
public final
 boolean needsReload() {
   if (!this.loadFailed) {
      AdPopcornSSPInterstitialVideoAd adPopcornSSPInterstitialVideoAd = this.ad;
      if (adPopcornSSPInterstitialVideoAd != null) {
         if (!adPopcornSSPInterstitialVideoAd.isReady()) {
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
 void showOrLoad(int attempt, Activity activity, String placement) {
   long l = this.loadTime;
   AdPopcornSSPInterstitialVideoAd adPopcornSSPInterstitialVideoAd = this.ad;
   try {
      // needsReload is checked on every poll, so a load that passes the one-minute mark during the
      // retries also ends the loop.
      if (this.needsReload() || attempt >= maxAttempts) {
         AdScreenListener adScreenListener = this.listener;
         if (adScreenListener != null) {
            ((AdScreenActivity)adScreenListener).loadNextAd(l, 400, false);
         }
         return;
      }
      if (adPopcornSSPInterstitialVideoAd.isReady()) {
         adPopcornSSPInterstitialVideoAd.showAd();
      } else {
         DelayedShowTask retryTask = new DelayedShowTask(this, activity, placement, attempt, 2);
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
   return 400;
}

}
