/*
 * Contract for list elements: supplies the row id that BaseListAdapter reports from getItemId.
 */
package ui;

public interface Item
{
    long getItemId();
}
