/*
 * Handles the buttons of a font size dialog by moving a size index, stored in preferences under
 * CONFIG_NAME_FONT_INDEX, within -10 to 10, and resizing layouts after each write. Views 101 and
 * 103 step the index up or down, 102 resets it to 0, and 104 only closes the dialog. The refresh
 * callback runs only when a stored value actually changed.
 */
package app.fortune;

import android.view.View;

import ui.AppDialog;
import ui.BaseActivity;
import ui.RefreshListener;
import app.lang.AppUtils;

public final class FontSizeClickListener implements View.OnClickListener {
    public final RefreshListener callback;
    public final AppDialog dialog;
    public final BaseActivity activity;

    public FontSizeClickListener(BaseActivity base, AppDialog appDialog, RefreshListener refreshListener) {
        this.activity = base;
        this.dialog = appDialog;
        this.callback = refreshListener;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        boolean changed = false;
        int id = view.getId();
        // Example: at 9 the new value 10 is stored and the maximum toast follows. At 10 the value
        // 11 fails the range check, so nothing is written and no refresh runs, but the toast shows
        // again because the stored value is still 10.
        if(id == 101) {
            int larger = AppUtils.getIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX") + 1;
            if(larger >= -10 && larger <= 10) {
                changed = true;
                AppUtils.putIntPref(activity, larger, "CONFIG_NAME_FONT_INDEX");
                app.fortune.AppUtils.updateLayoutSizes(activity);
            }
            if(AppUtils.getIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX") == 10) {
                AppUtils.showToast(activity, "최대크기입니다.");
            }
        }
        else if(id == 102) {
            // When the index is already 0, nothing is written and no refresh runs, yet the default
            // size toast is shown either way.
            if(AppUtils.getIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX") == 0) {
            }
            else {
                AppUtils.putIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX");
                app.fortune.AppUtils.updateLayoutSizes(activity);
                changed = true;
            }
            AppUtils.showToast(activity, "기본크기입니다.");
        }
        else if(id == 103) {
            int smaller = AppUtils.getIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX") - 1;
            if(smaller >= -10 && smaller <= 10) {
                changed = true;
                AppUtils.putIntPref(activity, smaller, "CONFIG_NAME_FONT_INDEX");
                app.fortune.AppUtils.updateLayoutSizes(activity);
            }
            if(AppUtils.getIntPref(activity, 0, "CONFIG_NAME_FONT_INDEX") == -10) {
                AppUtils.showToast(activity, "최소크기입니다.");
            }
        }
        else if(id == 104) {
            // Closing the dialog leaves changed false, so the callback is not called for this
            // button.
            AppUtils.dismissDialog(this.dialog);
        }
        if(this.callback != null && changed) {
            this.callback.onRefresh();
        }
    }
}
