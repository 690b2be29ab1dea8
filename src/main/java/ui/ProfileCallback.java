package ui;

/**
 * One-shot size callback of a root AdContainer (AdContainer.setOnSizeChangeListener); the
 * container casts it back to the UserStore that holds the screen.
 */
public interface ProfileCallback {
}
