package ui;

/** The row that a drag handle (CardBackView) belongs to; the handle casts it back to the row view. */
public interface ItemClickListener {
}
