/*
 * Runnable that calls one method on its ad screen activity, chosen by type: 0 calls
 * showProgress(false), 1 calls finishAd, and any other value calls buildLayout.
 */
package app.fortune;

import com.dratetia.jalun.AdScreenActivity;

public final class AdScreenTask implements Runnable {
public final int type;
public final AdScreenActivity activity;
public AdScreenTask(AdScreenActivity activity, int type) {
this.type = type;
this.activity = activity;
}
@Override
public final void run() {
AdScreenActivity activity = this.activity;
switch (type) {
case 0: {
activity.showProgress(false);
break;

}
case 1: {
activity.finishAd();
break;
}
default: {
activity.buildLayout();
break;
}
}
}
}
