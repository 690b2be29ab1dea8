/*
 * Passes ad-item SDK callbacks to the AdConfigHelper that owns it: it counts clicks, marks load
 * errors, and reports to the owner's listener with code 100.
 */
package ads.ui;

import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.dratetia.jalun.AdScreenActivity;

public final class TnkAdListener
extends AdListener {

public final AdConfigHelper owner;

public TnkAdListener(AdConfigHelper adConfigHelper, long loadStartTime) {
   super();
   this.owner = adConfigHelper;
}

@Override
public final
 void onClick(AdItem adItem) {
   AdConfigHelper adConfigHelper = this.owner;
   // The count rises even with no listener; only the log call needs one.
   ++adConfigHelper.clickCount;
   AdScreenListener adScreenListener = adConfigHelper.listener;
   if (adScreenListener != null) {
      long l = adConfigHelper.loadTime;
      ((AdScreenActivity)adScreenListener).sendLog(100, l);
   }
}

@Override
public final
 void onClose(AdItem adItem, int type) {
   AdScreenListener adScreenListener = this.owner.listener;
   if (adScreenListener != null) {
      ((AdScreenActivity)adScreenListener).showFallback();
   }
}

@Override
public final
 void onError(AdItem adItem, AdError adError) {
   // Marking the owner failed makes getInstance replace it and ends any showOrLoad polling on its
   // next attempt.
   this.owner.loadFailed = true;
}

@Override
public final
 void onLoad(AdItem adItem) {
}

@Override
public final
 void onShow(AdItem adItem) {
   AdConfigHelper adConfigHelper = this.owner;
   AdScreenListener adScreenListener = adConfigHelper.listener;
   // Only the first show reports to loadNextAd, because awaitingShow is cleared here and the shown
   // code never sets it back.
   if (adScreenListener != null && adConfigHelper.awaitingShow) {
      adConfigHelper.awaitingShow = false;
      long l = adConfigHelper.loadTime;
      ((AdScreenActivity)adScreenListener).loadNextAd(l, 100, true);
   }
}

@Override
public final
 void onVideoCompletion(AdItem adItem, int verifyCode) {
}
}
