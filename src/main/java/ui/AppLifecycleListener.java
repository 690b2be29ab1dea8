package ui;

/** The screen that ActivityLifecycleTracker reports to; the tracker casts it back to MainActivity. */
public interface AppLifecycleListener {
}
