package app.dialog;

/** The screen a TimePickerDialog reports to; the dialog casts it back to that screen. */
public interface OnActionListener {
}
