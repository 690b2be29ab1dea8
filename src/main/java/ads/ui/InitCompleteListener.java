package ads.ui;

import android.app.Activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Listener for initialization complete. */
public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final Activity activity;

    public InitCompleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initStatus) {
        // Creating the launcher here starts the first interstitial load only once the SDK has
        // finished initializing.
        AdSdkLauncher.getInstance(activity);
        // then the other networks of the rotations and their controllers
        activity.runOnUiThread(new app.fortune.AdSdkInitTask(activity, 0));
    }
}
