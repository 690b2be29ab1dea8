package ui;

/**
 * Callback with a single completion signal, onFinished.
 */
public interface RefreshListener{
	public void onFinished();
}
