/*
 * Holds a menu entry's id and label; getItemId widens the int id.
 */
package app.fortune;

import ui.Item;

public final class MenuItem implements Item {
	public int itemId;
	public String text;

	@Override
	public final long getItemId() {
		return itemId;
	}
}
