/*
 * Receives the confirmed date: full year, 1-based month and day, and calendar type 0, 1 or 2.
 */
package app.dialog;

public interface DateSelectListener
{
    public abstract void onDateSelected(int year, int month, int day, int calendarType);
}
