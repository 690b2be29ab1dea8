/*
 * Wraps a click so that the dialog it holds is dismissed first and the click is then passed on to
 * an optional listener. The dialog arrives as an AppDialog but is kept as a plain Dialog.
 */
package app.fortune;

import android.app.Dialog;
import android.view.View;

import ui.AppDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener listener;
    public final int mode;

    public DialogButtonListener(AppDialog dialog, View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Every case runs the same steps: dismiss, then forward the click only when a listener was
        // given. A null listener therefore just closes the dialog, whatever the mode.
        switch(this.mode) {
            case 0:
                this.dialog.dismiss();
                if(this.listener != null) {
                    this.listener.onClick(view);
                    return;
                }
                return;
            case 1:
                this.dialog.dismiss();
                if(this.listener != null) {
                    this.listener.onClick(view);
                    return;
                }
                return;
            default:
                this.dialog.dismiss();
                if(this.listener != null) {
                    this.listener.onClick(view);
                }
        }
    }
}
