/*
 * Click listener whose action code picks both the type the target is cast to on each click and
 * what the click does. The actions are: show an ad or exit, open the add-user screen, wipe all
 * local user data and restart, save the tarot guide flag, delete one user, or delete a stored
 * inquiry. Actions 1, 2, 4 and 5 react only to a view id of -1, action 3 only to -2, and action 6
 * and unknown codes do nothing.
 */
package app.fortune;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;


import com.dratetia.jalun.AdScreenActivity;
import com.dratetia.jalun.SettingActivity;
import com.dratetia.jalun.TarotChoiceActivity;
import com.dratetia.jalun.UserAddActivity;
import com.dratetia.jalun.UserQuestionViewActivity;


import java.util.Vector;

import ui.BaseActivity;
import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class ClickHandler implements View.OnClickListener {
public final int action;
public final Object target;
public ClickHandler(KeyEvent.Callback target, int action) {
this.action = action;
this.target = target;
}
@Override
public final void onClick(View view) {
Object target = this.target;
switch (action) {
case 0: {
// Any id other than -1 exits the app instead.
if (view.getId() == -1) {
((AdScreenActivity)target).checkAndShowAd();
} else {
AppUtils.exitApp();
}
break;
}
case 1: {
if (view.getId() != -1) break;
Intent intent = FortuneScreens.createUserAddIntent((BaseActivity) target, -1, false, false, -1, null);
((BaseActivity) target).launchIntent(intent);
break;
}
case 2: {
if (view.getId() != -1) break;
SettingActivity activity = (SettingActivity)target;
// A failed syncUserQuestion only shows a toast; the local wipe below still runs.
if (!FortuneScreens.syncUserQuestion(activity, 2, null)) {
AppUtils.showToast(activity, "문의내용 삭제에 실패했습니다.");
}
((SQLiteDatabase)UserStore.getInstance().mDB).execSQL("DELETE FROM USER");
AppUtils.removePref(activity, "CONFIG_NAME_CURRENT_USER");
AppUtils.removePref(activity, "CONFIG_NAME_CURRENT_PARTNER");
AppUtils.removePref(activity, "CONFIG_NAME_FONT_INDEX");
AppUtils.removePref(activity, "CONFIG_NAME_SUBSCRIBE_POPUP_COUNT");
AppUtils.removePref(activity, "CONFIG_NAME_SUBSCRIBE_STATE");
AppUtils.removePref(activity, "CONFIG_NAME_SUBSCRIBE_POPUP_TIME");
AppUtils.removePref(activity, "CONFIG_NAME_SUBSCRIBE_HOUR");
AppUtils.removePref(activity, "CONFIG_NAME_SUBSCRIBE_MINUTE");
AppUtils.removePref(activity, "CONFIG_NAME_CONTENTS_VIEW_COUNT");
AppUtils.removePref(activity, "CONFIG_NAME_TAROT_GUIDE_VIEW");
ViewUtil.restart(activity, new Bundle());
break;
}
case 3: {
if (view.getId() != -2) break;
AppUtils.putIntPref((TarotChoiceActivity)target, 1, "CONFIG_NAME_TAROT_GUIDE_VIEW");
break;
}
case 4: {
if (view.getId() != -1) break;
UserAddActivity activity = (UserAddActivity) target;
// With no user loaded nothing is deleted, but editing still finishes.
if (activity.user != null) {
UserStore store=UserStore.getInstance();
((SQLiteDatabase)store.mDB).execSQL("DELETE FROM USER WHERE _id = ?", new String[]{String.valueOf(activity.user.id)});
}
activity.finishEditing();
break;
}
case 5: {
if (view.getId() != -1) break;
Vector pendingRecords = app.fortune.AppUtils.pendingRecords;
UserQuestionViewActivity activity = (UserQuestionViewActivity) target;
// contentsIndex must be a valid index into pendingRecords. Element 2 of the record is sent with
// the delete, and the record is removed from the vector only when that call succeeds.
String[] arr = (String[])pendingRecords.get(activity.contentsIndex);
if (FortuneScreens.syncUserQuestion(activity, 1, arr[2])) {
AppUtils.showToast(activity, "문의 내용이 삭제되었습니다.");
pendingRecords.remove(activity.contentsIndex);
activity.finishEditing();
}
break;
}
case 6: {
break;
}
default: {
break;
}
}
}
}
