package provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A link the app's config gives (url), or the app's store page when it gives none; state is the
 * config's store state (0 when the store and its purchases are offered).
 */
public final class IntentProvider {
    public static IntentProvider defaultProvider = new IntentProvider(null);

    /**
     * Nothing in this class reads state.
     */
    public int state = 0;
    public String url;

    public IntentProvider(String url) {
        this.url = url;
    }

    public Intent createIntent(Context context) {
        // With no url, the app's own page is opened through the market scheme. Without an app that
        // handles that scheme, starting the intent throws ActivityNotFoundException.
        String target = url != null ? url : "market://details?id=" + context.getPackageName();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(target));
    }
}
