package app.fortune;

import com.dratetia.jalun.AdScreenActivity;

/**
 * Runs an AdScreenActivity step: 0 hides progress, 1 finishes the ad, and any other value builds
 * the layout.
 */
public final class AdScreenTask implements Runnable {
public final int type;
public final AdScreenActivity activity;
public AdScreenTask(AdScreenActivity activity, int param) {
this.type = param;
this.activity = activity;
}
@Override
public final void run() {
AdScreenActivity activity = this.activity;
switch (type) {
case 0: {
int id = AdScreenActivity.INITIAL_VALUE;
activity.showProgress(false);
break;

}
case 1: {
activity.finishAd();
break;
}
default: {
int id = AdScreenActivity.INITIAL_VALUE;
activity.buildLayout();
break;
}
}
}
}
