package app.fortune;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;

import app.collection.EntryIterator;
import app.db.WritableDatabase;
import ui.IconButton;
import ui.CardView;
import ui.LineWrapTextView;
import ui.ListScrollTask;
import ui.ScrollListView;
import app.invalidation.ChangeTracker;
import app.invalidation.ObserverEntry;
import app.invalidation.TrackedDatabase;
import app.sqlite.ExactTextMatchRule;
import app.wheel.WheelState;
import ui.autoscroll.AutoScroller;
import ui.autoscroll.ScrollRamp;
import ui.compat.ViewUtil;
import ui.insets.ViewCompatHelper;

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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of several deferred actions, picked by kind. The target's runtime type must match what
 * that kind's branch casts it to, or run() throws ClassCastException.
 */
public final class DelayedTask implements Runnable {
	public final int kind;
	public final Object target;

	public DelayedTask(Object target,int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Reads the ids of rows flagged invalidated = 1 in room_table_modification_log. The cleanup
	 * statement runs only when at least one id was found, so an empty result leaves the table
	 * untouched.
	 */
	public HashSet collectInvalidatedIds() {
		HashSet invalidatedIds = new HashSet();
        String str = "SELECT * FROM room_table_modification_log WHERE invalidated = 1;";
        ChangeTracker tracker = (ChangeTracker) this.target;
        Cursor query = tracker.database.query(new ExactTextMatchRule(str));
        // The cursor is closed even if reading a row throws.
        try {
            while (query.moveToNext()) {
            	invalidatedIds.add(Integer.valueOf(query.getInt(0)));
            }
        } finally {
            query.close();
        }
        if (!invalidatedIds.isEmpty()) {
            ((ChangeTracker) this.target).cleanupStatement.executeUpdate();
        }
        return invalidatedIds;
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0: {
			ContentsViewActivity current = ContentsViewActivity.activeInstance;
			((ContentsViewActivity) this.target).buildLayout();
			return;
		}
		case 1: {
			String[] categoryNames = DreamCategoryActivity.CATEGORY_NAMES;
			DreamCategoryActivity local = (DreamCategoryActivity) this.target;
			local.buildLayout();
			return;
		}
		case 2: {
			String[] menuTitles = DreamMainActivity.MENU_TITLES;
			DreamMainActivity local2 = (DreamMainActivity) this.target;
			local2.buildContent();
			return;
		}
		case 3: {
			int defaultValue = FreeLuckPickActivity.DEFAULT_VALUE;
			FreeLuckPickActivity local3 = (FreeLuckPickActivity) this.target;
			local3.buildLayout();
			return;
		}
		case 4:
			((IntroActivity) this.target).buildLayout();
			return;
		case 5: {
			int defaultIndex = LoveTarotListActivity.defaultIndex;
			LoveTarotListActivity local4 = (LoveTarotListActivity) this.target;
			local4.buildLayout();
			return;
		}
		case 6: {
			MainActivity instance = MainActivity.instance;
			((MainActivity) this.target).buildMainLayout();
			return;
		}
		case 7:
			((PolicyActivity) this.target).buildContentView();
			return;
		case 8: {
			int defaultValue = PreviewActivity.DEFAULT_VALUE;
			PreviewActivity local6 = (PreviewActivity) this.target;
			local6.buildLayout();
			return;
		}
		case 9: {
			int defaultValue = PsychoTestChoiceActivity.DEFAULT_VALUE;
			PsychoTestChoiceActivity local7 = (PsychoTestChoiceActivity) this.target;
			local7.buildLayout();
			return;
		}
		case 10: {
			int defaultValue = PsychoTestListActivity.DEFAULT_VALUE;
			PsychoTestListActivity local8 = (PsychoTestListActivity) this.target;
			local8.buildContent();
			return;
		}
		case 11: {
			int[] menuIds = SettingActivity.MENU_IDS;
			SettingActivity local9 = (SettingActivity) this.target;
			local9.buildContent();
			return;
		}
		case 12: {
			int defaultValue = SubscribeActivity.DEFAULT_VALUE;
			SubscribeActivity local10 = (SubscribeActivity) this.target;
			local10.buildLayout();
			return;
		}
		case 13:
			((UserAddActivity) this.target).buildLayout();
			return;
		case 14: {
			int defaultType = UserListActivity.DEFAULT_TYPE;
			UserListActivity local11 = (UserListActivity) this.target;
			local11.buildUserListView();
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
			// Each frame scrolls the list and reposts itself until the ramp has finished or
			// shouldAnimate() turns false.
			AutoScroller scroller = (AutoScroller) this.target;
			if (scroller.animating) {
				ScrollRamp ramp = scroller.ramp;
                // A reset restarts the ramp at the current animation time. stopTime -1 keeps the
                // stop check below from firing until a real stop time is set.
                if (scroller.needsReset) {
                	scroller.needsReset = false;
                	long uptimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    ramp.startTime = uptimeMillis;
                    ramp.stopTime = -1L;
                    ramp.deltaTime = uptimeMillis;
                    ramp.stopValue = 0.5f;
                }
                // The animation ends only after the stop time plus the full ramp-down duration has
                // passed.
                if (ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) {
                     scroller.animating = false;
                     return;
                } else if (scroller.shouldAnimate()) {
	                // The flag is cleared before dispatch, so the synthetic event goes out once
	                // per request.
	                if (scroller.needsCancel) {
	                	scroller.needsCancel = false;
	                    long uptimeMillis2 = SystemClock.uptimeMillis();
	                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
	                    scroller.target.onTouchEvent(obtain);
	                    obtain.recycle();
	                }
	                // deltaTime is 0 only if the ramp was never started. Computing a delta then
	                // would use a wrong baseline, so it throws instead.
	                if (ramp.deltaTime != 0) {
	                	long now = AnimationUtils.currentAnimationTimeMillis();
		                float value = ramp.valueAt(now);
		                long elapsed = now - ramp.deltaTime;
		                ramp.deltaTime = now;
		                // 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5. Example:
		                // 16 ms elapsed, v = 0.5, velocityY 10 gives 16 * 1 * 10 = 160 px. The int
		                // cast truncates toward zero.
		                int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocityY);
		                scroller.listView.scrollListBy(delta);
		                Field reflectedField = ViewCompatHelper.reflectedField;
		                scroller.target.postOnAnimation(this);
	                } else {
	            		throw new RuntimeException("Cannot compute scroll delta before calling start()");
	                }
	            } else {
	                scroller.animating = false;
	            }
			}
			return;
		}
		case 19: {
			ChangeTracker tracker = (ChangeTracker) this.target;
			// The read lock is held while querying so the database is not closed mid-read. It is
			// released in the finally below.
			Lock lock = tracker.database.closeLock.readLock();
			Set invalidatedIds = null;
			lock.lock();
			try {
	            if (!tracker.ensureInitialized()) {
	            	return;
	            }
	            // Clears the pending flag atomically, so concurrent runs do only one refresh per
	            // request.
	            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
	            	return;
	            }
	            // Skips the refresh while the writable database is inside a transaction.
	            if (((SQLiteDatabase) tracker.database.openHelper.getWritableDatabase().delegate).inTransaction()) {
	            	return;
	            }
	            TrackedDatabase database = tracker.database;
	            if (!database.writeAheadLogging) {
	            	invalidatedIds = collectInvalidatedIds();
	            } else {
	            	WritableDatabase db = database.openHelper.getWritableDatabase();
	            	db.beginTransaction();
	            	try {
	            		invalidatedIds = collectInvalidatedIds();
	            		db.setTransactionSuccessful();
	            	} finally {
	            		db.endTransaction();
	            	}
	            }
	        } catch (IllegalStateException | SQLiteException e) {
	            // Closed-database and SQLite errors are logged, not thrown. invalidatedIds then
	            // stays null and no observer step runs.
	            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
	        } finally {
	            lock.unlock();
	        }
			if (invalidatedIds != null && !invalidatedIds.isEmpty()) {
                synchronized (tracker.observers) {
                    EntryIterator iterator = (EntryIterator) tracker.observers.iterator();
                    if (iterator.hasNext()) {
                    	ObserverEntry observer = (ObserverEntry) ((Map.Entry) iterator.next()).getValue();
                    	throw new NullPointerException();
                    }
                }
            }
			return;
		}
		case 20: {
			ScrollListView listView = ((ListScrollTask) this.target).listView;
			boolean swap = false;
			// Passes true only when scrollState is 2.
			if (listView.scrollState == 2) {
				swap = true;
			}
			listView.autoSwapItems(swap);
			return;
		}
		case 21: {
			ListScrollTask local5 = (ListScrollTask) this.target;
			ViewUtil.setViewAlpha(local5.listView.floatView, 0f);
			ScrollListView listView = local5.listView;
			// -1L clears the hidden-item marker after the drop.
			listView.setInvisibleItem(-1L);
			UserListActivity activity = (UserListActivity) listView.sortListener;
			activity.stateFlag = activity.wasEnabled;
			int position = local5.dropPosition;
			// A negative dropPosition skips persisting a new order.
			if (position >= 0) {
				UserStore.getInstance().updateOrder(listView, position);
			}
			return;
		}
		case 22:
			IconButton.performPendingClick((IconButton) ((FetchTimeoutTask) this.target).target);
			return;
		case 23:
			CardView.performPendingClick((CardView) ((FetchTimeoutTask) this.target).target);
			return;
		case 24:
			((LineWrapTextView) ((FetchTimeoutTask) this.target).target).invalidate();
			return;
        case 25: {
            WheelState local = (WheelState) this.target;
            local.settled = true;
            local.refresh();
            return;
        }
        case 26:
		    try {
		    	ComponentActivity.access$001((ComponentActivity) this.target);
		    }
		    catch (IllegalStateException localIllegalStateException) {
		    	// Only the exception with exactly this message is swallowed. Any other
		    	// IllegalStateException is rethrown.
		    	if (!TextUtils.equals(localIllegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState")) {
		    		throw localIllegalStateException;
		    	}
		    }
		    return;
        case 27: {
           androidx.fragment.app.g_2 local = (androidx.fragment.app.g_2) this.target;
           local.b.endViewTransition(local.c);
           local.d.a();
           return;
        }
        case 28: {
            ArrayList local = (ArrayList) this.target;
            androidx.fragment.app.U_2.a(local, 4);
            return;
        }
        // Any kind not listed above, including negative values, treats the target as a
        // DialogFragment.
        default: {
        	DialogFragment dialogFragment = (DialogFragment) this.target;
            dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
            return;
        }
		}
	}
}
