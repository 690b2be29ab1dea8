package ui;

/** The screen that owns a drag-sorted ScrollListView; the list casts it back to that screen. */
public interface SortListener {
}
