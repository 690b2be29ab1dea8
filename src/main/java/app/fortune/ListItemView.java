/*
 * Forwards a click on an inner view to the parent ListView's item-click listener, so inner
 * controls reach the same handler as whole-row clicks. The id of the clicked view is kept for that
 * handler to read.
 */
package app.fortune;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ui.AdContainer;
import ui.AnswerView;
import ui.CardView;

public final class ListItemView extends AdContainer implements View.OnClickListener {
	public MenuItem item;
	public int pressedButtonId;

	public MenuItem getItem() {
		return item;
	}

	public int getPressedButtonID() {
		return pressedButtonId;
	}

	@Override
	public final void onClick(View button) {
		// Stored before dispatch so the listener can call getPressedButtonID during onItemClick.
		pressedButtonId = button.getId();
		ListView localListView = (ListView) getParent();
		if (localListView != null) {
		    final AdapterView.OnItemClickListener onItemClickListener = localListView.getOnItemClickListener();
		    if (onItemClickListener != null)  {
		      // The position excludes header rows, and the id comes from item, which must be bound
		      // before any click.
		      onItemClickListener.onItemClick(localListView, this, localListView.getPositionForView(this) - localListView.getHeaderViewsCount(), item.itemId);
		    }
		}
	}
	public CardView contentLayout;
    public AnswerView label;
    public ListItemView(Context context) {
        super(context);
    }
}
