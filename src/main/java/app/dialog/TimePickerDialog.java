/*
 * Wheel dialog for a time of day. Column 0 picks the hour and column 1 a minute step. Each
 * finished scroll updates hour or minute and redraws valueText, and confirm hands both values to
 * the listener's activity.
 */
package app.dialog;

import ui.AppDialog;
import ui.LayoutUtil;

import app.lang.AppUtils;
import app.wheel.WheelListener;
import app.wheel.WheelPicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratetia.jalun.SubscribeActivity;

public final class TimePickerDialog extends AppDialog
        implements WheelListener, View.OnClickListener
{
    /**
     * One label per hour 0 to 23, indexed directly by hour.
     */
    public static final String[] HOURS = {
            "오전 12시", "오전 01시", "오전 02시", "오전 03시",
            "오전 04시", "오전 05시", "오전 06시", "오전 07시",
            "오전 08시", "오전 09시", "오전 10시", "오전 11시",
            "오후 12시", "오후 01시", "오후 02시", "오후 03시",
            "오후 04시", "오후 05시", "오후 06시", "오후 07시",
            "오후 08시", "오후 09시", "오후 10시", "오후 11시"
    };

    public int hour;
    public int minute;
    public int minuteStep;

    public TextView valueText;
    public WheelPicker wheel;

    public OnActionListener listener;

    /**
     * Hours outside 0 to 23 fall back to the number plus the hour suffix instead of indexing past
     * the array.
     */
    public static String hourLabel(int hour)
    {
        if (0 <= hour && hour < 24)
            return HOURS[hour];

        return hour + "시";
    }

    public static int scale(int scale)
    {
        return LayoutUtil.screenWidth() * scale / 720;
    }

    public TimePickerDialog(Context context)
    {
        super(context);
    }

    @Override
    public final void onScrollComplete(View v, int idx, int value)
    {
        if (idx == 0)
            hour = value;
        else if (idx == 1)
            minute = value * minuteStep;

        updateTimeText();
    }

    public final void onButtonClick(int id)
    {
        OnActionListener listener = this.listener;

        if (id == 1)
        {
            dismiss();

            // The listener must be a SubscribeActivity, as it is cast to call setTimeText with the
            // stored hour and minute.
            if (listener != null)
                ((SubscribeActivity) listener).setTimeText(hour, minute);
        }
        else if (id == 2)
            dismiss();
    }

    /**
     * Built from the fields: hour 13 and minute 5 give HOURS[13], a space, 05 and the minute
     * suffix.
     */
    public final void updateTimeText()
    {
        valueText.setText(
                hourLabel(hour) + " " + AppUtils.padLeft(minute, 2, '0')
                        + "분");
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
