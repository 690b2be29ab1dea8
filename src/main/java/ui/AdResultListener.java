/*
 * Receives a resized container's new width, height and previous width.
 */
package ui;

public interface AdResultListener {
	abstract void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth);
}
