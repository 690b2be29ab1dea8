/*
 * A drag handle inside a list row: pressing it starts dragging that row within its ScrollListView,
 * but only if the list has both a sort layout and a sort listener. It writes the drag state onto
 * the list and posts a DeferredAction to go on from there on the UI thread. It consumes every
 * touch event, so none pass to views behind it.
 */
package ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import ads.ui.DeferredAction;
import app.fortune.UserListItemView;
import app.lang.AppUtils;
import com.dratetia.jalun.UserListActivity;

/**
 * 拖动把手视图, 按下时开始拖动所在列表中的item
 */
public final class CardBackView extends View {
	public ItemClickListener dragItem;
	public CardBackView(Context context) {
		super(context);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (dragItem != null) {
					event.getX();
					float y = event.getY();
					View view = (UserListItemView) dragItem;
					LayoutUtil.toPx(852);
					float touchY = y + LayoutUtil.toPx(60);
					ScrollListView parent = (ScrollListView) view.getParent();
					if (parent.sortLayout != null) {
						SortListener listener = parent.sortListener;
						if (listener != null) {
							parent.dragging = true;
							UserListActivity activity = (UserListActivity) listener;
							// Saves the listener's stateFlag in wasEnabled before clearing it.
							activity.wasEnabled = activity.stateFlag;
							activity.stateFlag = false;
							parent.touchOffsetY = (int) touchY;
							float touchTop = parent.lastTouchY = touchY + view.getTop();
							// The row is tracked by item id, since its position changes as rows
							// are swapped.
							parent.dragItemId = parent.getItemIdAt(parent.getPositionForView(view));
							parent.dragItemHeight = LayoutUtil.toDp(view.getHeight());
							parent.scrollOffsetY = AppUtils.getViewLocation(parent)[1] - AppUtils.getViewLocation(parent.sortLayout)[1];
							parent.activity.runOnUiThread(new DeferredAction(parent, (int) touchTop, view, 2));
						}
					}
				}
				break;
		}
		return true;
	}
}
