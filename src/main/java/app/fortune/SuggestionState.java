package app.fortune;

import java.util.Hashtable;
import java.util.Vector;

import ui.ScrollListView;
import ui.AdContainer;

public final class SuggestionState {
	public static final Vector pool = new Vector(1000);
	public AdContainer view;
	public ScrollListView owner;
	public static Hashtable cache;
	public boolean pendingHide;
	public static final int HEIGHT_PX;

	static {
		HEIGHT_PX = 636;
	}

	/**
	 * Acts at most once per request: the flag is cleared before hiding. It does nothing while
	 * owner is null. view must be non-null when both hold.
	 */
	public final void hideIfPending() {
		if ((owner != null)) {
			if (pendingHide) {
				pendingHide = false;
				view.setVisibility(4);
			}
		}
	}
}
