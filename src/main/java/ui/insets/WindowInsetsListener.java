package ui.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener{
    public final View view;
    public InsetsCompat lastInsets;

    public WindowInsetsListener(View view, InsetsListenerCompat parentListener) {
        this.view = view;
        lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        InsetsCompat insets = InsetsCompat.toInsetsCompat(windowInsets, view);

        // Below API 30 the insets are applied to the root view on every dispatch, before they are
        // compared with the last recorded set.
        if (Build.VERSION.SDK_INT < 30) {
            InsetsUtil.applyRootView(windowInsets, this.view);
            if (insets.equals(lastInsets)) {
                throw null;
            }
        }

        // Remember this set so that the next dispatch can compare against it.
        lastInsets = insets;
        throw null;
    }
}
