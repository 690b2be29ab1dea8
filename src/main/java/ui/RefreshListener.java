package ui;

/**
 * Callback with a single completion signal, onRefresh.
 */
public interface RefreshListener{
	public void onRefresh();
}
