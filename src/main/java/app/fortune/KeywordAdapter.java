/*
 * Builds list rows in one of two styles fixed by viewType at construction. A value of 0 gives
 * SuggestionItemView rows labelled with a SearchEntry's word, and any other value gives
 * ListItemView card rows labelled with a MenuItem's text. A row is built only when no convertView
 * is offered, while the item binding runs on every call. context has to be assigned before the
 * first new row is made, and in the card style it must be a BaseActivity.
 */
package app.fortune;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.AnswerView;
import ui.BaseActivity;
import ui.BaseListAdapter;
import ui.CardView;
import ui.LayoutUtil;
import ui.compat.ViewUtil;

import java.util.Vector;

public final class KeywordAdapter extends BaseListAdapter {
	public final int viewType;
	/**
	 * Not set by the constructor; the caller assigns it, and getView reads it only when it has to
	 * create a new row.
	 */
	public Context context;
	public KeywordAdapter(Vector items, int type) {
		super(items);
		viewType = type;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch (viewType) {
		case 0: {
			SuggestionItemView view2;
			// The cast assumes recycled rows were made by this adapter in the same style.
			if (convertView != null) {
				view2 = (SuggestionItemView) convertView;
			}else {
				Context itemContext = context;
				view2 = new SuggestionItemView(itemContext);
			    // The first entry draws translucent black (alpha 64 of 255) while the given state
			    // is on; the negated id in the second entry matches when that state is off, giving
			    // a transparent colour.
			    StateListDrawable stateListDrawable = new StateListDrawable();
			    stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(Color.argb(64, 0, 0, 0)));
			    stateListDrawable.addState(new int[]{-16842919}, new ColorDrawable(0));
			    view2.setBackgroundDrawable(stateListDrawable);
			    view2.label = new AnswerView(itemContext);
			    ViewUtil.applyTextAppearance(view2.label,null,Color.BLACK, 1, 51,42 , new Rect(16, 18, 16, 0));
			    view2.label.init();
			    // Width -1 is MATCH_PARENT; the height of 84 goes through LayoutUtil.scaled.
			    view2.addView(view2.label, new FrameLayout.LayoutParams(-1, LayoutUtil.scaled(84)));
			}
			SearchEntry entry = (SearchEntry) getItem(position);
			if (entry != null) {
				view2.label.setText(entry.word);
			} else {
				view2 = null;
			}
			return view2;
		}
		default: {
			ListItemView view;
			if (convertView != null) {
				view = (ListItemView) convertView;
			} else {
				BaseActivity activity = (BaseActivity) context;
				view = new ListItemView(activity);
				view.contentLayout = new CardView(activity);
				view.contentLayout.setPadding(LayoutUtil.scaled(36), 0, LayoutUtil.scaled(36), 0);
				// Id 101 goes on the card, and the row is set as its click listener, so
				// ListItemView.onClick records 101 as the pressed id.
				ViewUtil.setViewIdAndClick(view.contentLayout, 101, view);
				view.label = new AnswerView(activity);
				view.label.init();
				view.label.setBackgroundResource(2131165325);
				ViewUtil.applyTextAppearance(view.label, "", Color.BLACK, 1, 51, 42,  new Rect(36, 46, 96, 0));
				view.contentLayout.addView(view.label, new FrameLayout.LayoutParams(LayoutUtil.scaled(912), LayoutUtil.scaled(144), 51));
				view.addView(view.contentLayout, LayoutUtil.frameParams(0, 0, 984, 144));
			}
			MenuItem menuItem = (MenuItem) getItem(position);
			// With a null item the row is returned unbound, so a recycled row keeps its previous
			// item and text.
			if (menuItem != null) {
				view.item = menuItem;
				view.label.setText(menuItem.text);
			}
			return view;
		}
		}
	}
}
