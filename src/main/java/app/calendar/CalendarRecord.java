/*
 * Plain mutable record of four strings and three ints, with a shared table whose values run from 0
 * to 11; its text form is one tab-separated line.
 */
package app.calendar;

public final class CalendarRecord {
    public static final int[] lookupTable = {11, 10, 7, 1, 8, 2, 9, 10, 1, 6, 0, 3, 2, 5, 8, 0, 9, 8, 3, 0, 1, 10, 0, 2, 9, 8, 3, 7, 6, 8, 9, 7, 1, 0, 4, 11, 1, 2, 7, 3, 7, 5, 8, 9, 0, 3, 7, 0, 2, 8, 1, 6, 4, 1, 2, 5, 7, 4, 2, 1, 10, 5, 7, 5, 3, 3, 2, 9, 4, 8, 9, 7, 3, 5, 6, 0, 0, 6, 8, 9, 10, 7, 1, 1, 5, 11, 4, 5, 2, 2, 3, 8, 4, 5, 7, 2, 1, 0, 9, 6, 7, 1, 3, 2, 4, 0, 4, 0, 4, 1, 6, 3, 3, 6, 1, 4, 8, 5, 8, 9};
    public int count;
    public String first;
    public String fourth;
    public int index;
    public String second;
    public String third;
    public int yearNode;

    @Override
    public final String toString() {
        // Joins index, count and the four strings with tabs in that order; yearNode is left out,
        // and a null string prints as the word null.
        return this.index + "\t" + this.count + "\t" + this.first + "\t" + this.second + "\t" + this.third + "\t" + this.fourth;
    }
}
