/*
 * Binds a click listener to a ContentsViewActivity and an action code; when a view is clicked it
 * forwards the event to the activity's handleClick.
 */
package app.fortune;

import android.view.View;

import com.dratetia.jalun.ContentsViewActivity;

public final class ContentsClickHandler implements View.OnClickListener {
    public final int actionType;
    public final ContentsViewActivity activity;

    public ContentsClickHandler(ContentsViewActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every actionType value, 0 or otherwise, reaches the same handleClick call.
        switch (actionType) {
        case 0:
            activity.handleClick();
            return;
        default:
            activity.handleClick();
            return;
        }
    }
}
