/*
 * A background thread with two jobs, chosen by type. Type 0 sets the ad identifiers and starts ads
 * at once if agreement was stored earlier. It then initializes the Audience Network SDK and its
 * interstitial, and requests a consent status update whose listeners carry the consent flow on.
 * Any other type waits one second, registers an ActivityLifecycleTracker for the MainActivity, and
 * calls AppUtils.exitApp if the tracker's created count is zero or less.
 */
package app.fortune;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.dratetia.jalun.MainActivity;

import ads.ui.AdSdkLauncher;
import ads.ui.FacebookInterstitial;
import app.lang.AppUtils;
import ui.ActivityLifecycleTracker;
import ui.BaseActivity;

public final class ConsentInitThread extends Thread {
    public final BaseActivity activity;
    public final int type;
    public ConsentInitThread(BaseActivity act, int type){
        super();
        this.type = type;
        this.activity = act;
    }
    @Override
    public void run(){
        BaseActivity activity = this.activity;
        switch (type) {
            case 0:
                // After this step adUnitId holds the fixed value, whether it was null, different
                // or already equal.
                if (AdSdkLauncher.adUnitId == null || !AdSdkLauncher.adUnitId.equals("YOUR_AD_UNIT_ID")) {
                    AdSdkLauncher.adUnitId = "YOUR_AD_UNIT_ID";
                }

                // If agreement was stored on an earlier run, ads start here without waiting for
                // the update below; the consent listeners may call handleConsent again later.
                if (AppUtils.getBooleanPref(activity, "CONFIG_NAME_IS_GDPR_AGREE", false)) {
                    AdSdkLauncher.handleConsent(true, activity);
                }

                FacebookInterstitial.adUnitId = "YOUR_PLACEMENT_ID";

                AudienceNetworkAds.initialize(activity);
                AdSettings.setVideoAutoplay(true);
                AdSettings.setVideoAutoplayOnMobile(true);
                FacebookInterstitial.getInstance(activity);
                ConsentFormListener conDismissedListener = new ConsentFormListener(activity);
                ConsentInformation.OnConsentInfoUpdateSuccessListener conSuccessListener = new ConsentInfoListener(activity, conDismissedListener);
                try {
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build();
                    // Stored before the request is made, because the success and dismissal
                    // listeners read MainActivity.consentInformation when they run.
                    MainActivity.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
                    MainActivity.consentInformation.requestConsentInfoUpdate(
                            activity,
                            params,
                            conSuccessListener,
                            new ConsentFailureListener(activity));
                } catch (Exception e) {
                    // If building the parameters or requesting the update throws, ads start as if
                    // consent had been given.
                    AdSdkLauncher.handleConsent(true, activity);
                }
                break;
            default:
                AppUtils.sleepQuietly(1000L);
                // For any type other than 0, activity must be a MainActivity, or this cast throws
                // ClassCastException.
                MainActivity act = (MainActivity)activity;
                ActivityLifecycleTracker adLoader = ActivityLifecycleTracker.register(act.getApplication(), act);
                if(adLoader.createdCount<=0){
                    AppUtils.exitApp();
                }
                break;
        }
    }

}
