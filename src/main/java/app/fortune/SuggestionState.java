package app.fortune;

import android.view.View;

import java.util.Hashtable;
import java.util.Vector;

import ui.ScrollListView;
import ui.AdContainer;

public final class SuggestionState {
	public static final Vector results = new Vector(1000);
	public AdContainer container;
	public ScrollListView list;
	public static Hashtable index;
	public boolean shown;
	public static final int maxHeight;

	static {
		maxHeight = 636;
	}

	/**
	 * Acts at most once per request: the flag is cleared before hiding. It does nothing while
	 * list is null. container must be non-null when both hold.
	 */
	public final void hide() {
		if ((list != null)) {
			if (shown) {
				shown = false;
				container.setVisibility(View.INVISIBLE);
			}
		}
	}
}
