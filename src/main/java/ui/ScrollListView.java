/*
 * A list view that lets the user reorder rows by dragging, with animated row shifts and
 * auto-scroll at the edges. A drag is started from outside by setting dragging, dragItemId,
 * touchOffsetY, dragItemHeight, scrollOffsetY and lastTouchY. From then on dispatchTouchEvent
 * moves floatView under the finger, calls autoSwapItems to swap the dragged row with a neighbour,
 * and starts or stops a Timer-driven ListScrollTask near the edges. swapItems records each visible
 * row's top by item id before changing the adapter, and the one-shot onPreDraw animates rows from
 * those tops to their new ones.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.lang.AppUtils;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;
import ui.compat.ViewUtil;

public final class ScrollListView extends ListView implements ViewTreeObserver.OnPreDrawListener {
	public final Activity activity;
	public BaseListAdapter adapter;

	//拖动时显示的浮动视图
	public final AdContainer floatView;
	public final TextView headerView;
	public final TextView footerView;
	public AdContainer sortLayout;
	public AdContainer sortParentLayout;
	public SortListener sortListener;

	//交换前各item的top, 用于接下来的动画
	public final Hashtable itemTops = new Hashtable<Long, Integer>();

	//无法判断item原来的top时所用偏移量的key
	public final long emptyItemId = Long.MIN_VALUE;
	//动画时长的key
	public final long invalidItemId = -9_223_372_036_854_775_807L;

	/**
	 * Pending scroll offset from setInitPosition, applied and cleared by the next onLayout.
	 */
	public int initPosition[];
	public int animDuration = 300;
	public int dragPadding = 20;
	public int bottomPadding = 20;
	public int dragWidth = 720;
	public int scrollStep = 20;
	public int scrollThreshold = 10;
	/**
	 * Milliseconds used both for the drop animation and as the delay before the drop
	 * ListScrollTask.
	 */
	public final int scrollDelay = 100;
	/**
	 * Last float view top in pixels; updateFloatView skips the layout update when it repeats.
	 */
	public int dropPosition = -1;

	public boolean dragging;
	public int touchOffsetY;
	public int dragItemHeight;
	public long dragItemId;
	public int scrollState = 0; //0 none, 1 up, 2 down
	public int touchCenterY;
	public float lastTouchY;
	public int scrollOffsetY;
	public Timer scrollTimer;
	public ListScrollTask scrollTask;

	public ScrollListView(Context context) {
		super(context);
		activity = (Activity) context;
		// Scales the 720-wide design values to the screen with integer division: on a 1080 px
		// screen dragPadding becomes 30 and scrollThreshold 15, on 1000 px dragPadding becomes 27.
		dragPadding = 20 * LayoutUtil.getScreenWidth() / 720;
		bottomPadding = 20 * LayoutUtil.getScreenWidth() / 720;
		dragWidth = 720 * LayoutUtil.getScreenWidth() / 720;
		scrollStep = 20 * LayoutUtil.getScreenWidth() / 720;
		scrollThreshold = 10 * LayoutUtil.getScreenWidth() / 720;

		floatView = new AdContainer(activity);
		floatView.setLayoutParams(LayoutUtil.createLayoutParams(0, 0, dragWidth, dragPadding + 100 + bottomPadding));
        TextView hv = new TextView(activity);
        hv.setLayoutParams(LayoutUtil.createLayoutParams(0, 0, dragWidth, dragPadding));
        floatView.addView(hv);
		footerView = new TextView(activity);
		footerView.setLayoutParams(LayoutUtil.createLayoutParams(0, dragPadding + 100, dragWidth, bottomPadding));
		floatView.addView(footerView);
		headerView = new TextView(activity);
		headerView.setLayoutParams(LayoutUtil.createLayoutParams(0, dragPadding, dragWidth, 100));
		headerView.setBackgroundColor(0);
		floatView.addView(headerView);

		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);

		setCacheColorHint(0);
		setScrollingCacheEnabled(true);
		ColorDrawable d = new ColorDrawable(0);
		setSelector(d);
	}

	public final synchronized Item getItemAt(int i) {
		return adapter.getItem(i);
	}

	public final synchronized long getItemIdAt(int i) {
		return adapter.getItemId(i);
	}

	public final boolean canScrollDown() {
		synchronized (this) {
			// An empty list cannot scroll; otherwise true while rows remain past the visible ones
			// (20 items, first visible 12, 6 children: 18 < 20), else only if the last child ends
			// below the list's height.
			int childCount = getCount();
			if (childCount <= 0) return false;
			if (getCount() > (getFirstVisiblePosition() + getChildCount())) return true;
			View childView = getChildAt(getChildCount() - 1);
			if (childView == null) {
				return true;
			} else if (childView.getBottom() <= getHeight()) {
				return false;
			} else {
				return true;
			}
		}
	}

	public final void updateFloatView(int y) {
		// Turns the touch y into the float view's top in sortLayout pixels, raised by the top
		// strip: y 500, scrollOffsetY 200, touchOffsetY 80 and a 30 px strip give 590.
		int pos = y + scrollOffsetY - touchOffsetY - LayoutUtil.toPx(dragPadding);
		if (dropPosition == pos) return;
		dropPosition = pos;
		floatView.setLayoutParams(LayoutUtil.createLayoutParams(0, LayoutUtil.toDp(dropPosition), dragWidth, dragPadding + dragItemHeight + bottomPadding));
		footerView.setLayoutParams(LayoutUtil.createLayoutParams(0, dragPadding + dragItemHeight, dragWidth, bottomPadding));
		headerView.setLayoutParams(LayoutUtil.createLayoutParams(0, dragPadding, dragWidth, dragItemHeight));
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (dragging) {
			// Any event other than a move, including up and cancel, ends the drag; the ending
			// event is not passed to the rows.
			if (event.getAction() != MotionEvent.ACTION_MOVE) {
				dragging = false;

				long dragItemId = this.dragItemId;
				int dragItemIndex = -1;
				int firstVisiblePosition = getFirstVisiblePosition();
				int visibleItemCount = getChildCount();
				// The dragged row is found by id among visible children, since it may have
				// scrolled out of view.
				for (int i = 0; i < visibleItemCount; i++) {
					long id = getItemIdAt(firstVisiblePosition + i);
					if (id == dragItemId) {
						dragItemIndex = i;
						break;
					}
				}
				if (dragItemIndex != -1) {
					View view = getChildAt(dragItemIndex);
					int toY = (int) event.getY() + scrollOffsetY - touchOffsetY;
					// The row's top relative to sortLayout, the same frame floatView is placed in,
					// so the overlay restarts at the row and animates by its distance from the
					// finger.
					int itemTop = AppUtils.getViewLocation(view)[1] - AppUtils.getViewLocation(sortLayout)[1];
					int dragItemTop = itemTop;

					floatView.setLayoutParams(LayoutUtil.createLayoutParams(0, LayoutUtil.toDp(itemTop - LayoutUtil.toPx(dragPadding)), dragWidth, dragPadding + dragItemHeight + bottomPadding));
					AppUtils.startTranslateAnimation(0, toY - dragItemTop, scrollDelay, floatView, true);

					AppUtils.scheduleTask(new ListScrollTask(this, getFirstVisiblePosition() + dragItemIndex, 1), scrollDelay);
				} else {
					AppUtils.scheduleTask(new ListScrollTask(this, -1, 1), scrollDelay);
				}
				return false;
			} else {
				updateFloatView((int) event.getY());
				int top = (int) event.getY() - touchOffsetY;
				int bottom = top + LayoutUtil.toPx(dragItemHeight);
				touchCenterY = (top + bottom) / 2;
				// While auto-scrolling, the direction is forced to match the scroll (1 up, 2
				// down); otherwise it follows whether the finger moved below its last y.
				boolean moveDown = scrollState != 1 && (scrollState == 2 || (event.getY() > lastTouchY));
				lastTouchY = event.getY();
				autoSwapItems(moveDown);
				// Scrolling starts only once the row passes an edge by more than scrollThreshold
				// and stops only once it is fully inside; in between the state is kept, so with
				// threshold 15, top -20 scrolls up and top -10 changes nothing.
				if (top < -LayoutUtil.toPx(scrollThreshold)) {
					setScrollState(1);
				} else {
					if (bottom > getHeight() + LayoutUtil.toPx(scrollThreshold)) {
						setScrollState(2);
					} else if (top > 0 && bottom < getHeight()) {
						setScrollState(0);
					}
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public final synchronized void swapItems(int i, int j) {
		if (this.adapter == null) {
			return;
		}
		Item item1 = this.adapter.getItem(i);
		Item item2 = this.adapter.getItem(j);
		if (i == 0) {
			item1.getClass();
		}
		if (j == 0) {
			item2.getClass();
		}
		int firstVisiblePosition = getFirstVisiblePosition();
		int visibleItemCount = getChildCount();
		// Visible row tops are taken before the adapter changes, plus 200 stored under
		// invalidItemId as the duration onPreDraw uses.
		itemTops.clear();
		for (int k = 0; k < visibleItemCount; k++) {
			itemTops.put(getItemIdAt(firstVisiblePosition + k), getChildAt(k).getTop());
		}
		itemTops.put(invalidItemId, 200);
		getViewTreeObserver().addOnPreDrawListener(this);
		// Both items were read before either write; each replacement is skipped on its own when
		// its index is out of range or its item is null.
		if (this.adapter.items != null && i >= 0 && (i < this.adapter.items.size()) && item2 != null) {
			this.adapter.items.remove(i);
			this.adapter.items.insertElementAt(item2, i);
		}
		if (this.adapter.items != null && j >= 0 && (j < this.adapter.items.size()) && item1 != null) {
			this.adapter.items.remove(j);
			this.adapter.items.insertElementAt(item1, j);
		}
		this.adapter.notifyDataSetChanged();
	}

	public final void setScrollState(int newScrollState) {
		// Repeating the current state is ignored, so a running timer is not restarted on every
		// move event.
		if (this.scrollState == newScrollState) {
			return;
		}
		this.scrollState = newScrollState;
		if ((scrollState == 1) || (scrollState == 2)) {
			startScrollTimer();
		} else {
			if (scrollTimer != null) {
				scrollTimer.cancel();
				scrollTimer = null;
			}
		}
	}

	public final void startScrollTimer() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		int direction;
		if (scrollState == 1) {
			direction = -scrollStep;
		} else {
			direction = scrollStep;
		}
		// Mode 0 task given -scrollStep when scrolling up and scrollStep when down, run every 10
		// ms on the Timer's own thread, starting at once.
		scrollTask = new ListScrollTask(this, direction, 0);
		scrollTimer = new Timer();
		scrollTimer.schedule(scrollTask, 0, 10);
	}

	public int getDuration() {
		return animDuration;
	}

	/**
	 * get position and y of listview
	 *
	 * @return int[0] 表示position, int[1]表示y
	 */
	public int[] getScrollPositionY() {
		// Gives the first visible position and how far its top is scrolled above the list, the
		// pair setInitPosition takes back; an empty list or any exception gives {0, 0}.
		try {
			if (getCount() > 0) {
				int[] scroll = new int[2];
				scroll[0] = getFirstVisiblePosition();//positon
				scroll[1] = -getChildAt(0).getTop();//y
				return scroll;
			}
		} catch (Exception e) {
			//do nothing
		}
		return new int[]{0, 0};
	}

	/**
	 * swap item in adapter automatically
	 */
	public final void autoSwapItems(boolean down) {
		long id = dragItemId;
		int firstVisiblePosition = getFirstVisiblePosition();
		int visibleItemCount = getChildCount();
		int dragItemIndex = -1;
		for (int i = 0; i < visibleItemCount; i++) {
			long itemId = getItemIdAt(firstVisiblePosition + i);
			if (itemId == id) {
				dragItemIndex = i;
				break;
			}
		}
		if (dragItemIndex == -1) {
			return;
		}
		if (down) {
			int nextIndex = dragItemIndex + 1;
			if (nextIndex >= getChildCount()) {
				return;
			}
			int centerY = touchCenterY;
			View nextView = getChildAt(nextIndex);
			// Moving down swaps once the dragged row's center passes the next row's top by more
			// than scrollThreshold.
			if (centerY > LayoutUtil.toPx(scrollThreshold) + nextView.getTop()) {
				int position = getFirstVisiblePosition() + dragItemIndex;
				swapItems(position, position + 1);
			}
		} else {
			int prevIndex = dragItemIndex - 1;
			if (prevIndex < 0) {
				return;
			}
			View prevView = getChildAt(prevIndex);
			int centerY = touchCenterY;
			int upperTop = prevView.getTop();
			int lowerBottom = prevView.getHeight() + upperTop;
			// Moving up swaps once the center rises above the previous row's bottom by more than
			// scrollThreshold.
			if (centerY < lowerBottom - LayoutUtil.toPx(scrollThreshold)) {
				int position = getFirstVisiblePosition() + dragItemIndex;
				swapItems(position, position - 1);
			}
		}
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Applies the stored y offset once, after the first layout since setInitPosition, which
		// has already selected the row.
		if (initPosition != null) {
			smoothScrollBy(initPosition[1], 0);
			initPosition = null;
		}
	}

	@Override
	public final boolean onPreDraw() {
		// Removed first so the animation runs once per swapItems call.
		getViewTreeObserver().removeOnPreDrawListener(this);
		if (this.adapter == null) {
			return true;
		}

		int firstVisiblePosition = getFirstVisiblePosition();
		int visibleItemCount = getChildCount();
		Integer emptyOffset;
		Integer durationValue;
		int duration;
		emptyOffset = (Integer) itemTops.get(emptyItemId);
		durationValue = (Integer) itemTops.get(invalidItemId);
		if (durationValue != null) {
			duration = durationValue.intValue();
		} else {
			duration = animDuration;
		}
		final Vector views = new Vector();
		Integer oldTop = null;
		int topChanged = 0;
		int top = 0;
		for (int i = 0; i < visibleItemCount; i++) {
			View currentView = getChildAt(i);
			int currentTop = currentView.getTop();
			long currentId = adapter.getItemId(firstVisiblePosition + i);
			// A row with no recorded top gets emptyOffset if one is stored, else the shift of the
			// last moved row; before any row has moved it is held back in views.
			if ((oldTop = (Integer) itemTops.get(Long.valueOf(currentId))) == null) {
				if (emptyOffset != null) {
					oldTop = Integer.valueOf(currentTop - emptyOffset.intValue());
				} else if (topChanged == 0) {
					views.add(currentView);
					continue;
				} else {
					oldTop = Integer.valueOf(currentTop + topChanged);
				}
			}
			if (oldTop.intValue() != currentTop) {
				// After swapping rows at tops 0 and 100, the dragged row now at 100 gets -100 and
				// the other, now at 0, gets 100; the first nonzero shift is kept in top.
				topChanged = oldTop.intValue() - currentTop;
				if (top == 0) {
					top = topChanged;
				}

				AppUtils.startTranslateAnimation(0, topChanged, duration, currentView, true);
			}
		}
		// Held-back rows get the first shift found, so they move with the rest.
		if (top != 0) {
			for (int k = 0; k < views.size(); k++) {
				View view = (View) views.get(k);
				AppUtils.startTranslateAnimation(0, top, duration, view, true);
			}
		}
		return true;
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
		// A null adapter throws here, before it reaches ListView.
		adapter.getClass();
		super.setAdapter((ListAdapter) this.adapter);
	}

	public void setDuration(int duration) {
		this.animDuration = Math.max(duration, 0);
	}

	public void setExtListViewSortListener(SortListener listener) {
		sortListener = listener;
	}

	/**
	 * 设置listview的初始位置, position[0]为position, position[1]为y
	 */
	public void setInitPosition(int position[]) {
		if (position == null) {
			return;
		}
		// A negative position or offset leaves the list untouched; otherwise the row is selected
		// now and the offset is scrolled by onLayout.
		if ((position[0] < 0) || (position[1] < 0)) {
			return;
		}
		initPosition = position;
		int firstVisiblePosition = position[0];

		setSelection(firstVisiblePosition);
	}

	public synchronized void setInvisibleItem(long itemId) {
		// The adapter keeps the hidden id; visible rows get alpha 0 if they match and 1 otherwise.
		adapter.selectedItemId = itemId;
		int firstVisiblePosition = getFirstVisiblePosition();
		int visibleItemCount = getChildCount();
		for (int i = 0; i < visibleItemCount; i++) {
			long id = adapter.getItemId(firstVisiblePosition + i);
			float a = 1;
			if (itemId == id) {
				a = 0;
			}
			ViewUtil.setViewAlpha(getChildAt(i), a);
		}
	}

	public void setSortLayout(AdContainer layout) {
		sortLayout = layout;
		if (sortParentLayout != null) {
			sortParentLayout.removeView(floatView);
			sortParentLayout = null;
		}
	}
}
