package app.wheel;

import android.content.Context;
import android.widget.LinearLayout;

/** A row of wheel columns (WheelState), each a list of items that scrolls and snaps to one. */
public class WheelPicker extends LinearLayout {
    public WheelListener scrollListener;
    public int textSize = 30;

    public WheelPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setScrollCompleteListener(WheelListener listener) {
        scrollListener = listener;
    }

    /** Adds a column of items that takes weight of the width. */
    public void addColumn(String[] items, float weight) {
        // A width of 0 with a weight shares the row by weight, e.g. weights 1 and 2 give one third
        // and two thirds.
        addView(new WheelState(this, items), new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
    }

    public void setItems(String[] items, float weight) {
        addColumn(items, weight);
    }

    /** Lays the columns out again, for a column added after the picker was laid out. */
    public void layoutColumns(int width, int height) {
        // width and height are not used; only a new layout pass is requested.
        requestLayout();
    }

    public WheelState column(int column) {
        // An index outside the columns gives null, so setSelection then throws
        // NullPointerException.
        return (WheelState) getChildAt(column);
    }

    /** Shows item index of a column without telling the listener. */
    public void setSelection(int column, int index) {
        column(column).select(index);
    }

    public void scrollToItem(int column, int index) {
        setSelection(column, index);
    }

    public void setCurrentIndex(int column, int index) {
        setSelection(column, index);
    }
}
