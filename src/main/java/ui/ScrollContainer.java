package ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;

/**
 * A scroll container that restores a pending scroll position after layout.
 */
public final class ScrollContainer extends ScrollView {
	/**
	 * getSolidColor returns this, so any fading edge fades into it. The constructor disables both
	 * edges.
	 */
	public int fadingEdgeColor = Color.argb(255, 48, 48, 48);
	// scroll position to restore after the next layout, -1 if none
	public int pendingScrollX = -1, pendingScrollY = -1;

	public ScrollContainer(Context c) {
		super(c);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setSmoothScrollingEnabled(true);
	}

	@Override
	public int getSolidColor() {
		return fadingEdgeColor;
	}

	public void setFadingEdgeColor(int color) {
		fadingEdgeColor = color;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Restored after layout, when the scroll range is known. Both values must be non-negative.
		// Resetting them to -1 makes the restore happen once.
		if ((pendingScrollX >= 0) && (pendingScrollY >= 0)) {
			scrollTo(pendingScrollX, pendingScrollY);
			pendingScrollX = -1;
			pendingScrollY = -1;
		}
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
