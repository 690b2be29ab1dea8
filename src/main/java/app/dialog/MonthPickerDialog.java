/*
 * Wheel dialog that records the selected row of column 0 in index, mirrors items[index] into
 * selectedText, and on confirm passes a shifted index to the listener's activity.
 */
package app.dialog;

import ui.AppDialog;
import ui.LayoutUtil;

import app.wheel.WheelListener;
import app.wheel.WheelPicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratetia.jalun.UserAddActivity;

public final class MonthPickerDialog extends AppDialog
        implements WheelListener, View.OnClickListener
{
    public String[] items;
    public int index;

    public TextView selectedText;
    public WheelPicker wheelPicker;

    public MonthSelectListener listener;

    public static int scale(int scale)
    {
        return LayoutUtil.screenWidth() * scale / 720;
    }

    public MonthPickerDialog(Context context)
    {
        super(context);
    }

    @Override
    public final void onScrollComplete(View v, int idx, int value)
    {
        // Only column 0 updates index; the label is refreshed for any idx, including -1.
        if (idx == 0)
            index = value;
        selectedText.setText(items[index]);
    }

    public final void onButtonClick(int id)
    {
        MonthSelectListener listener = this.listener;

        if (id == 1)
        {
            dismiss();

            if (listener != null)
            {
                // Shifts the index down by one, wrapping over 13 slots: 0 becomes 12, 1 becomes 0
                // and 12 becomes 11. The listener must be a UserAddActivity, as it is cast to call
                // setTimeSlot.
                int idx = (index + 12) % 13;

                ((UserAddActivity) listener).setTimeSlot(idx);
            }
        }
        else if (id == 2)
            dismiss();
    }

    @Override
    public final void onBackPressed()
    {
        onButtonClick(2);
    }

    @Override
    public final void onClick(View v)
    {
        onButtonClick(v.getId());
    }
}
