/*
 * Runs after the consent status has been refreshed and chooses between showing the consent form
 * and starting ads right away. If consent is required and a form is available, it finishes the
 * current screen unless that screen is a MainActivity, then shows the form with the
 * ConsentFormListener it was given. Otherwise it stores agreement. In that case, and also after
 * any exception, it calls handleConsent with true.
 */
package app.fortune;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.dratetia.jalun.MainActivity;

import ads.ui.AdSdkLauncher;
import app.lang.AppUtils;
import ui.BaseActivity;

public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentForm.OnConsentFormDismissedListener listener;
    public final BaseActivity activity;
    public ConsentInfoListener(BaseActivity activity, ConsentFormListener parent){
        super();
        this.activity = activity;
        this.listener = parent;
    }
    @Override
    public void onConsentInfoUpdateSuccess(){
        BaseActivity activity = this.activity;
        try {
            if (MainActivity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && MainActivity.consentInformation.isConsentFormAvailable()) {
                // Any current screen other than a MainActivity is finished before the form opens
                // over the stored activity.
                if(BaseActivity.current!=null && BaseActivity.current instanceof MainActivity==false){
                    BaseActivity.current.finish();
                }
                UserMessagingPlatform.loadAndShowConsentFormIfRequired
                        (
                                activity,
                                listener);
                // Returning here leaves ad start-up to the dismissal listener, which runs once the
                // form closes.
                return;
            }
            else{
                AppUtils.putIntPref(activity, 1, "CONFIG_NAME_IS_GDPR_AGREE");
            }
        } catch (Exception e) {}
        // Reached both when no form is needed and when anything in the try block throws.
        AdSdkLauncher.handleConsent(true, activity);
    }
}
