/*
 * Runs one wheel column whose scroll state lives in its WheelScroller. A drag moves
 * scroller.position directly, and release asks the scroller to snap. step then moves one FRAME_MS
 * frame at a time toward targetPosition and reposts itself until it arrives. At rest it posts a
 * DelayedTask, and refresh stores the resting index in pendingIndex and reports it. pendingIndex
 * also keeps a selection made before the view has a size.
 */
package app.wheel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.fortune.DelayedTask;

/**
 * One column of a WheelPicker: draws its items around the selected one, follows a drag, then
 * snaps to the nearest item through its WheelScroller and tells the picker's listener which item
 * it came to rest on (DelayedTask 25 calls refresh once it has settled).
 */
public final class WheelState extends View {
    /** Rows shown at a time; the middle one is the selected item. */
    public static final int VISIBLE_ROWS = 5;
    public static final int FRAME_MS = 16;

    public final WheelPicker picker;
    public final String[] items;
    public final WheelScroller scroller = new WheelScroller();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean settled = true;
    public int pendingIndex = 0;
    public float lastY;

    public WheelState(WheelPicker picker, String[] items) {
        super(picker.getContext());
        this.picker = picker;
        this.items = items;
        scroller.owner = picker;
        scroller.setup(0, 1, false);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An item's height is a fifth of the view, at least 1 so that selectedIndex never divides
        // by zero; a height of 250 gives 50, and ten items then end at position 450.
        float itemHeight = Math.max(1, h / (float) VISIBLE_ROWS);
        scroller.setup((items.length - 1) * itemHeight, itemHeight, false);
        // Positions are in pixels and change with the height, so the held index is placed again.
        scroller.setPosition(pendingIndex * itemHeight);
    }

    public int selectedIndex() {
        // Rounds the position to the nearest item: position 130 at height 50 is 2.6, so item 3.
        return Math.round(scroller.position / scroller.itemHeight);
    }

    public void select(int index) {
        // Clamps the index into the items; an empty array gives 0.
        pendingIndex = Math.max(0, Math.min(items.length - 1, index));
        // A frame of step already posted stops moving once scrolling is false, so it cannot pull
        // away from the new selection.
        scroller.scrolling = false;
        scroller.setPosition(pendingIndex * scroller.itemHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = scroller.itemHeight;
        paint.setTextSize(picker.textSize);
        int selected = selectedIndex();
        for (int i = 0; i < items.length; i++) {
            // The selected item's centre is the middle of the view; items more than a row outside
            // the view are skipped.
            float y = getHeight() / 2f + i * h - scroller.position;
            if (y < -h || y > getHeight() + h)
                continue;
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            // Lowers the baseline by a third of the text size so the text sits about centred on y.
            canvas.drawText(items[i], getWidth() / 2f, y + picker.textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scroller.scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down raises y and lowers position, toward earlier items.
                scroller.setPosition(scroller.position - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Marks the column unsettled so that step reports the item once it rests.
                settled = false;
                scroller.snapToItem();
                step();
                return true;
            default:
                return true;
        }
    }

    /** Moves one frame toward the snap target; at rest, settles. */
    public void step() {
        if (scroller.scrolling) {
            // Speed is per millisecond: 0.5 moves 8 pixels a frame.
            float next = scroller.position + scroller.speed * FRAME_MS;
            // Checks arrival by the sign of speed, so an overshoot lands exactly on the target.
            boolean arrived = scroller.speed > 0 ? next >= scroller.targetPosition : next <= scroller.targetPosition;
            scroller.setPosition(arrived ? scroller.targetPosition : next);
            scroller.scrolling = !arrived;
            invalidate();
            if (!arrived) {
                postDelayed(this::step, FRAME_MS);
                return;
            }
        }
        // Also reached when the snap started no animation.
        if (!settled)
            post(new DelayedTask(this, 25));
    }

    /** Tells the listener the item this column rests on. */
    public void refresh() {
        pendingIndex = selectedIndex();
        invalidate();
        if (picker.scrollListener != null)
            picker.scrollListener.onScrollComplete(picker, picker.indexOfChild(this), pendingIndex);
    }
}
