/*
 * Runnable that, for type 0, walks the four ad rotation arrays and sets up each network it finds
 * by id, then passes the activity to FortuneScreens.initAdControllers. Any other type restores the
 * volume through AdSdkLauncher. Ids other than 400, 100 and 201 are skipped.
 */
package app.fortune;

import android.app.Activity;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.AdPopcornSSPUserProperties;
import com.tnkfactory.ad.AdConfiguration;

import ads.ui.AdConfigHelper;
import ads.ui.AdSdkConfig;
import ads.ui.AdSdkLauncher;
import ads.ui.AdUnitIds;

public final class AdSdkInitTask implements Runnable {
public final int type;
public final Activity activity;
public AdSdkInitTask(Activity activity, int type) {
this.type = type;
this.activity = activity;
}
@Override
public final void run() {
Activity activity = this.activity;
switch (type) {
case 0: {
// The arrays are read in this fixed order, and an empty array adds nothing.
int[][] networkLists = new int[][]{FortuneScreens.adRotation, FortuneScreens.adRotationAlt, FortuneScreens.adRotationThird, FortuneScreens.adRotationDefault};
// A network listed in several rotations is set up again each time; only network 400 checks whether
// it is already initialized.
for (int i = 0; i < 4; ++i) {
for (int j = 0; j < networkLists[i].length; ++j) {
int networkId = networkLists[i][j];
if (networkId == 400) {
AdSdkConfig.placementId = "YOUR_ADPOPCORN_APP_KEY";
if (!AdPopcornSSP.isInitialized(activity)) {
AdPopcornSSP.setUserProperties(new AdPopcornSSPUserProperties.Builder().language("KR").country("KO").build());
AdPopcornSSP.gdprConsentAvailable(true);
AdPopcornSSP.init(activity, new UserStore(activity));
}
} else if (networkId == 100) {
String[] names = FortuneScreens.screenNames;
// screenNames must hold at least two entries: the first becomes the publisher id and the second
// the helper's placement id.
String publisherId = names[0];
AdConfigHelper.placementId = names[1];
AdConfiguration.setPublisherId(activity, publisherId);
AdConfiguration.setCOPPA(activity, false);
AdConfigHelper.getInstance(activity);
} else if (networkId == 201) {
String unitId = AdUnitIds.adUnitId;
// The field is written only when it is null or different, so later hits on network 201 leave it
// unchanged.
if (unitId == null || !unitId.equals("YOUR_ADMOB_AD_UNIT_ID")) {
AdUnitIds.adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
}
}
}
}
// Runs once after all four arrays, even when none of them lists a known network.
FortuneScreens.initAdControllers(activity);
break;
}
default: {
AdSdkLauncher.restoreVolume(activity);
break;
}
}
}
}
