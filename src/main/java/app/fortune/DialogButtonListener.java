package app.fortune;

import android.app.Dialog;
import android.view.View;

import ui.AppDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener listener;
    public final int mode;

    public DialogButtonListener(AppDialog dialog, View.OnClickListener view_OnClickListener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = view_OnClickListener;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Every mode dismisses the dialog before forwarding the click, so the listener always runs
        // after the dialog is closed.
        switch(this.mode) {
            case 0:
                ((AppDialog)this.dialog).dismiss();
                View.OnClickListener view0 = this.listener;
                // The listener is optional; without one, the click only closes the dialog.
                if(view0 != null) {
                    view0.onClick(view);
                    return;
                }
                return;
            case 1:
                ((AppDialog)this.dialog).dismiss();
                View.OnClickListener view1 = this.listener;
                if(view1 != null) {
                    view1.onClick(view);
                    return;
                }
                return;
            default:
                this.dialog.dismiss();
                View.OnClickListener view2 = this.listener;
                if(view2 != null) {
                    view2.onClick(view);
                }
        }
    }
}
