package app.dialog;

/** The screen a MonthPickerDialog reports to; the dialog casts it back to that screen. */
public interface MonthSelectListener {
}
