/*
 * Adapter over an untyped Vector whose elements must implement Item; a null vector or out-of-range
 * position gives count 0, a null item or id -1 instead of throwing.
 */
package ui;

import android.widget.BaseAdapter;

import java.util.Vector;

public abstract class BaseListAdapter extends BaseAdapter
{
    public long selectedItemId = -1;
    public Vector items;

    public BaseListAdapter(Vector items)
    {
        this.items = items;
    }

    @Override
    public final Item getItem(int pos)
    {
        if(items==null||pos<0||pos>=items.size())
            return null;
        return (Item)items.get(pos);
    }

    @Override
    public final int getCount()
    {
        if(items!=null)
            return items.size();
        return 0;
    }

    @Override
    public final long getItemId(int pos)
    {
        if(items==null||pos<0||pos>=items.size())
            return -1;
        // The row id comes from the element itself, so an element not implementing Item throws
        // ClassCastException here.
        return ((Item)items.get(pos)).getItemId();
    }
}
