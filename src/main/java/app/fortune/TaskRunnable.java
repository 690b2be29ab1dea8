/*
 * Runnable whose type selects the work. Type 0 re-enables touch on the tarot choice screen, builds
 * a result string from code, opens the ad screen with it and finishes the activity. Type 2 walks a
 * copy of the list passed to the second constructor, and unknown types return at once.
 */
package app.fortune;

import android.content.ContextWrapper;
import android.content.Intent;


import com.dratetia.jalun.TarotChoiceActivity;

import java.util.ArrayList;
import java.util.List;

import text.LayoutParamsFactory;
import ui.compat.ViewUtil;

public final class TaskRunnable implements Runnable {
public final int type;
public final Object target;
public final int code;
public TaskRunnable(final ContextWrapper target, final int code, final int type) {
this.type = type;
this.target = target;
this.code = code;
}
/**
 * The list is copied, so later changes to the caller's list do not affect the walk.
 */
public TaskRunnable(final List list, final int n, final Throwable t) {
this.type = 2;
ViewUtil.requireNonNull(list, "initCallbacks cannot be null");
this.target = new ArrayList(list);
this.code = n;
}
@Override
public final void run() {
switch (this.type) {
default: {
return;
}
case 1:
throw null;
case 0x2: {
final ArrayList listeners = (ArrayList)this.target;
final int size = listeners.size();
if (this.code != 1) {
for (int i = 0; i < size; ++i) {
// Calling getClass throws for a null element.
listeners.get(i).getClass();
}
}
else {
for (int j = 0; j < size; ++j) {
}
}
return;
}
case 0: {
final TarotChoiceActivity tarotChoiceActivity = (TarotChoiceActivity)this.target;
tarotChoiceActivity.touchEnabled = true;
String s = String.valueOf(code);
// these content types carry an extra parameter after the card index
if (tarotChoiceActivity.contentsType == 240 || tarotChoiceActivity.contentsType == 241) {
s = LayoutParamsFactory.appendPair(s, "|").append(tarotChoiceActivity.contentsParam).toString();
}
Intent adIntent=FortuneScreens.createAdScreenIntent(
tarotChoiceActivity, tarotChoiceActivity.contentsType, s, 0,false
);
tarotChoiceActivity.startResultScreen(adIntent);
tarotChoiceActivity.finish();
return;
}
}
}
}
