/*
 * Mutable entry of a name, index and count, printed as one tab-separated line in index, count,
 * name order.
 */
package app.lunar;

public final class CalendarEntry {
    public String name;
    public int index;
    public int count;

    @Override
    public final String toString() {
        return this.index + "\t" + this.count + "\t" + this.name;
    }
}
