/*
 * Installed as a view's insets listener, it hands the window insets back unchanged. Because the
 * listener is called instead of the view's own onApplyWindowInsets, that default handling is
 * skipped.
 */
package ui.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener{
    public final View view;

    public WindowInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {

        if (Build.VERSION.SDK_INT < 30) {
        }

        // The insets pass on unchanged.
        return windowInsets;
    }
}
