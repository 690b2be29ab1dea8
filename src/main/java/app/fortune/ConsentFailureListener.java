/*
 * When the consent status request fails, the error is ignored and ad start-up goes ahead by
 * calling handleConsent with true for the stored activity.
 */
package app.fortune;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import ads.ui.AdSdkLauncher;
import ui.BaseActivity;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final BaseActivity activity;
    public ConsentFailureListener(BaseActivity act){
        super();
        this.activity = act;
    }
    @Override
    public void onConsentInfoUpdateFailure(FormError formError){
        AdSdkLauncher.handleConsent(true, activity);
    }
}
