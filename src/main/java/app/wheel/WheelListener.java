package app.wheel;

import android.view.View;

/** Told when a wheel column comes to rest: the column (-1 when it was already there) and the item. */
public interface WheelListener {
    /**
     * view is the picker itself, and column is this column's child index in it.
     */
    void onScrollComplete(View view, int column, int index);
}
