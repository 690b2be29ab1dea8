/*
 * Decides what to do after the consent form closes, using MainActivity.consentInformation as set
 * earlier by ConsentInitThread. If ads may be requested, it stores agreement, starts ads and
 * reports success. If agreement had been stored before but is now refused, it clears the flag,
 * saves a report message and restarts the app. Otherwise it reports failure and calls
 * handleConsent with false.
 */
package app.fortune;

import android.os.Bundle;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.dratetia.jalun.MainActivity;

import ads.ui.AdSdkLauncher;
import app.lang.AppUtils;
import ui.BaseActivity;
import ui.compat.ViewUtil;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final BaseActivity activity;

    public ConsentFormListener(BaseActivity act){
        this.activity = act;
    }

    @Override
    public void onConsentFormDismissed(FormError formError){
        BaseActivity activity = this.activity;
        try {
            if(MainActivity.consentInformation.canRequestAds()){
                AppUtils.putIntPref(activity, 1, "CONFIG_NAME_IS_GDPR_AGREE");
                AdSdkLauncher.handleConsent(true, activity);
                FortuneScreens.sendErrorReport(activity, "GDPR 동의 결과. 성공");
                return;
            }
        } catch (Exception e) {}

        if(AppUtils.getBooleanPref(activity, "CONFIG_NAME_IS_GDPR_AGREE", false)){
            AppUtils.putIntPref(activity, 0, "CONFIG_NAME_IS_GDPR_AGREE");
            // The message is saved under the error-send key instead of being reported, because the
            // app restarts on the next line.
            AppUtils.putStringPref(activity, "CONFIG_NAME_ERROR_FOR_SEND", "GDPR 동의 결과. 기존 성공에서 현재 실패로 변경됨");
            ViewUtil.restartApp(activity, new Bundle());
            return;
        }
        // Reached when consent is refused and no earlier agreement was stored.
        FortuneScreens.sendErrorReport(activity, "GDPR 동의 결과. 실패");
        AdSdkLauncher.handleConsent(false, activity);
    }
}
