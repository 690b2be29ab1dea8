/*
 * List adapter that shows each user as a row. It reuses convertView when one is given; otherwise
 * it builds a UserListItemView with a background, a selector card holding the name text, an icon
 * button (id 102) and a CardBackView. Each row is then faded according to the selected item id and
 * bound with the current user or partner id read from preferences.
 */
package app.fortune;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.jalun.R;

import java.util.Vector;

import model.UserInfo;
import ui.BaseListAdapter;
import ui.CardBackView;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class UserListAdapter extends BaseListAdapter {
public Activity activity;
public boolean partnerMode;
public UserListAdapter(Vector info) {
super(info);
}
@Override
public final View getView(int position, View convertView, ViewGroup parent) {
Activity activity = this.activity;
UserListItemView itemView;
// A recycled view is assumed to be a row built below and is cast without a check.
if (convertView != null) {
itemView = (UserListItemView)convertView;
} else {
itemView = new UserListItemView(activity);
// -1 matches neither selector background resource, so the first setCurrentUser call always sets
// the background.
itemView.backgroundRes = -1;
itemView.backgroundColor = -1;
TextView text = new TextView(activity);
text.setBackgroundResource(R.drawable.bg_main);
itemView.addView(text, LayoutUtil.makeParams(0, 0, 1032, 264));
itemView.selectorButton = new CardView(activity);
// Ids 101 and 102 reach the list's item click listener through the row's pressedButtonId.
itemView.selectorButton.setId(101);
itemView.selectorButton.setOnClickListener(itemView);
itemView.addView(itemView.selectorButton, LayoutUtil.makeParams(60, 60, 912, 144));
itemView.nameView = new TextView(activity);
ViewUtil.applyTextStyle(itemView.nameView, null, Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(96, 51, 0, 0));
itemView.selectorButton.addView(itemView.nameView, new FrameLayout.LayoutParams(-1, -1));
IconButton btn = new IconButton(activity);
btn.setId(102);
btn.setOnClickListener(itemView);
btn.setBackgroundResource(R.drawable.ic_write);
itemView.addView(btn, LayoutUtil.makeParams(756, 60, 96, 144));
CardBackView card = new CardBackView(activity);
card.dragItem = itemView;
card.setBackgroundResource(R.drawable.ic_select);
itemView.addView(card, LayoutUtil.makeParams(852, 60, 96, 144));
}
UserInfo info = (UserInfo) this.getItem(position);
if (info != null) {
// An id of -1 turns hiding off and every row is set fully opaque; otherwise the matching row becomes
// fully transparent and the other rows are set fully opaque.
float alpha = 1.0F;
if(this.selectedItemId != -1L && this.selectedItemId == info.id) alpha = 0.0F;
ViewUtil.setViewAlpha(itemView, alpha);
int id;
// partnerMode picks which preference names the highlighted row; the id is -1 when unset.
if(this.partnerMode) {
id = AppUtils.getIntPref(activity, -1, "CONFIG_NAME_CURRENT_PARTNER");
} else {
id = AppUtils.getIntPref(activity, -1, "CONFIG_NAME_CURRENT_USER");
}
itemView.bind(info, id);
return itemView;
}
// A null item yields no view.
return null;
}
}
