/*
 * Runs one deferred action, chosen by an integer kind fixed at construction, against a target
 * object whose runtime type must match that kind. Kinds 0 to 17 each cast the target to one
 * activity and call its layout- or content-building method. Kinds 20 and 21 act on a
 * ListScrollTask's list, kinds 22 to 24 unwrap the inner target of a FetchTimeoutTask, and kind 25
 * settles a WheelState. A target of the wrong type for its kind throws ClassCastException when run
 * is called, not when the task is built.
 */
package app.fortune;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;


import ui.IconButton;
import ui.CardView;
import ui.LineWrapTextView;
import ui.ListScrollTask;
import ui.ScrollListView;
import app.sqlite.ExactTextMatchRule;
import app.wheel.WheelState;
import ui.compat.ViewUtil;

import com.dratetia.jalun.ContentsViewActivity;
import com.dratetia.jalun.DreamCategoryActivity;
import com.dratetia.jalun.DreamMainActivity;
import com.dratetia.jalun.FreeLuckPickActivity;
import com.dratetia.jalun.IntroActivity;
import com.dratetia.jalun.LoveTarotListActivity;
import com.dratetia.jalun.MainActivity;
import com.dratetia.jalun.PolicyActivity;
import com.dratetia.jalun.PreviewActivity;
import com.dratetia.jalun.PsychoTestChoiceActivity;
import com.dratetia.jalun.PsychoTestListActivity;
import com.dratetia.jalun.SettingActivity;
import com.dratetia.jalun.SubscribeActivity;
import com.dratetia.jalun.UserAddActivity;
import com.dratetia.jalun.UserListActivity;
import com.dratetia.jalun.UserQuestionAddActivity;
import com.dratetia.jalun.UserQuestionMainActivity;
import com.dratetia.jalun.UserQuestionViewActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public final class DelayedTask implements Runnable {
	/**
	 * Selects the switch case in run; both fields are final, so one instance always repeats the
	 * same action on the same object.
	 */
	public final int kind;
	public final Object target;

	public DelayedTask(Object target,int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		// Any kind without its own case falls through to default and returns without touching the
		// target.
		switch (this.kind) {
		case 0: {
			((ContentsViewActivity) this.target).buildLayout();
			return;
		}
		case 1: {
			((DreamCategoryActivity) this.target).buildLayout();
			return;
		}
		case 2: {
			((DreamMainActivity) this.target).buildContent();
			return;
		}
		case 3: {
			((FreeLuckPickActivity) this.target).buildLayout();
			return;
		}
		case 4:
			((IntroActivity) this.target).buildLayout();
			return;
		case 5: {
			((LoveTarotListActivity) this.target).buildLayout();
			return;
		}
		case 6: {
			((MainActivity) this.target).buildMainLayout();
			return;
		}
		case 7:
			((PolicyActivity) this.target).buildContentView();
			return;
		case 8: {
			((PreviewActivity) this.target).buildLayout();
			return;
		}
		case 9: {
			((PsychoTestChoiceActivity) this.target).buildLayout();
			return;
		}
		case 10: {
			((PsychoTestListActivity) this.target).buildContent();
			return;
		}
		case 11: {
			((SettingActivity) this.target).buildContent();
			return;
		}
		case 12: {
			((SubscribeActivity) this.target).buildLayout();
			return;
		}
		case 13:
			((UserAddActivity) this.target).buildLayout();
			return;
		case 14: {
			((UserListActivity) this.target).buildUserListView();
			return;
		}
		case 15:
			((UserQuestionAddActivity) this.target).buildQuestionAddView();
			return;
		case 16:
			((UserQuestionMainActivity) this.target).buildQuestionMainView();
			return;
		case 17:
			((UserQuestionViewActivity) this.target).buildContent();
			return;
		case 18: {
			return;
		}
		case 19: {
			return;
		}
		case 20: {
			// The list is read from the task rather than stored here, so the task's current list
			// field is used at run time.
			ScrollListView listView = ((ListScrollTask) this.target).list;
			boolean swap = false;
			// autoSwapItems receives true only when the list's scrollState equals exactly 2; every
			// other state passes false.
			if (listView.scrollState == 2) {
				swap = true;
			}
			listView.autoSwapItems(swap);
			return;
		}
		case 21: {
			ListScrollTask scrollTask = (ListScrollTask) this.target;
			// Hides the float view, then clears the invisible item (-1 matches no row) before the
			// order is saved.
			ViewUtil.setViewAlpha(scrollTask.list.floatView, 0f);
			ScrollListView listView = scrollTask.list;
			listView.setInvisibleItem(-1L);
			// Requires the list's sortListener to be a UserListActivity; any other listener throws
			// ClassCastException here, after the float view was already hidden.
			UserListActivity activity = (UserListActivity) listView.sortListener;
			activity.stateFlag = activity.wasEnabled;
			// A negative scrollAmount skips the store update, so only non-negative positions reach
			// updateOrder.
			int position = scrollTask.scrollAmount;
			if (position >= 0) {
				UserStore.getInstance().updateOrder(listView, position);
			}
			return;
		}
		case 22:
			// Cases 22 to 24 all expect a FetchTimeoutTask and cast its own target field to the
			// view type each case needs.
			IconButton.performPendingClick((IconButton) ((FetchTimeoutTask) this.target).target);
			return;
		case 23:
			CardView.performPendingClick((CardView) ((FetchTimeoutTask) this.target).target);
			return;
		case 24:
			((LineWrapTextView) ((FetchTimeoutTask) this.target).target).invalidate();
			return;
        case 25: {
            WheelState wheel = (WheelState) this.target;
            // settled is set before refresh is called, so the flag is already true during that
            // call.
            wheel.settled = true;
            wheel.refresh();
            return;
        }
        case 26:
		    try {
		    }
		    catch (IllegalStateException localIllegalStateException) {
		    	if (!TextUtils.equals(localIllegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState")) {
		    		throw localIllegalStateException;
		    	}
		    }
		    return;
        case 27: {
           return;
        }
        case 28: {
            return;
        }
        default: {
            return;
        }
		}
	}
}
