/*
 * One user row in the list. bind stores the user, writes a label of the name followed by a sex
 * marker, and refreshes the selector background and the name color. Clicks on its child buttons
 * are forwarded as item clicks of the parent ListView with the user's id, and pressedButtonId
 * tells the listener which button was hit.
 */
package app.fortune;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import format.IdFormatter;
import model.UserInfo;
import ui.AdContainer;
import ui.CardView;
import ui.ItemClickListener;
import ui.LayoutUtil;
import app.lang.AppUtils;

public final class UserListItemView extends AdContainer implements View.OnClickListener,
        ItemClickListener {
public UserInfo item;
public int backgroundRes;
public int backgroundColor;
public int pressedButtonId;
public CardView selectorButton;
public TextView nameView;
public UserListItemView(Context context) {
super(context);
}
public final void bind(UserInfo user, int currentUserId) {
this.item = user;
// Sex 0 gives "남"; any other value gives "여".
String label = IdFormatter.concat(new StringBuilder().append(this.item.name).append(" 님 ("),
        this.item.sex == 0 ? "남" : "여", ")");
this.nameView.setText(label);
this.setCurrentUser(currentUserId);
}
public UserInfo getItem() {
return this.item;
}
public int getPressedButtonID() {
return this.pressedButtonId;
}
@Override
public final void onClick(View v) {
// Recorded before dispatch so the listener can read it through getPressedButtonID.
this.pressedButtonId = v.getId();
ListView listview = (ListView) this.getParent();
// Nothing happens when the row has no parent or the list has no listener. The reported position
// leaves out header rows.
if (listview != null && listview.getOnItemClickListener() != null)
listview.getOnItemClickListener().onItemClick(listview, this
                , listview.getPositionForView(this) - listview.getHeaderViewsCount()
                , this.item.id);
}
public void setCurrentUser(int currentUserId) {
UserInfo user = this.item;
int background = user.id == currentUserId ? 2131165769 : 2131165768;
int backgroundColor = 0;
if (user.sex == 0) {
backgroundColor = app.fortune.AppUtils.gradientColors[0];
} else {
backgroundColor = app.fortune.AppUtils.gradientColors[1];
}
// The cached values skip repeated updates, so rebinding a recycled row only changes what differs.
if (background != this.backgroundRes) {
this.backgroundRes = background;
this.selectorButton.setBackgroundResource(background);
}
if (backgroundColor != this.backgroundColor) {
this.backgroundColor = backgroundColor;
this.nameView.setBackground(AppUtils.createRoundedDrawable(backgroundColor, LayoutUtil.scale(24)));
}
}
}
