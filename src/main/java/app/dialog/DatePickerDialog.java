/*
 * Builds and runs a modal wheel date picker whose columns depend on mode: 0 and 1 show year, month
 * and day (0 adds three calendar-type buttons), 3 shows year and month, 4 only the year, and 2 the
 * year plus a column of date ranges from CalendarUtil.getDateRanges. After construction, showDate
 * stores a starting date, rebuilds the dependent column, moves the wheels and shows the dialog.
 * Each finished scroll lands in onScrollComplete, which updates the date fields, rebuilds the day
 * or range column when needed and refreshes the header text. Confirming reports the fields to the
 * DateSelectListener, while cancel or back only dismisses.
 */
package app.dialog;

import ui.AdContainer;
import ui.AppDialog;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;

import app.lang.AppUtils;
import app.wheel.WheelListener;
import app.wheel.WheelPicker;

import model.CalendarUtil;

import ui.compat.ViewUtil;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

public final class DatePickerDialog extends AppDialog
        implements WheelListener, View.OnClickListener
{
    public final DateSelectListener listener;
    public final BaseActivity activity;
    /**
     * Fixed for the dialog's life; the constructor and the scroll, confirm, text and
     * column-rebuild paths all branch on it.
     */
    public final int mode;

    /**
     * Selected date as plain numbers: year is the full year (wheel index + 1900), and month and
     * day are 1-based. In mode 2 they are replaced on confirm by the start of the chosen range.
     */
    public int year;
    public int month;
    public int day;
    /**
     * 0, 1 or 2, set by buttons 11, 12 and 13. It picks the month-length rule in updateDayWheel,
     * the text prefix in mode 0 and the extra validity check on confirm.
     */
    public int calendarType;
    /**
     * Index into CalendarUtil.getDateRanges(year), used only in mode 2 as the selection of wheel
     * column 1.
     */
    public int lunarIndex;
    /**
     * Length of the day column. It starts at 30 to match the column the constructor builds, so
     * updateDayWheel rebuilds the column only when the computed length differs.
     */
    public int dayCount = 30;

    public final WheelPicker wheel;
    public final TextView dateText;
    public TextView solarButton;
    public TextView lunarButton;
    public TextView leapButton;

    public DatePickerDialog(BaseActivity act, DateSelectListener listener, int mode)
    {
        super(act);

        activity = act;
        this.listener = listener;
        this.mode = mode;

        activity.touchEnabled = false;

        // Outside touches do not dismiss; back is routed through onBackPressed to the cancel path
        // instead.
        setCancelable(false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the views in root_layout are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final AdContainer root_layout = new AdContainer(activity);

        TextView text;

        // Panel background; its height is set only at the end, once margin holds the full stacked
        // height.
        TextView header_background_text = new TextView(activity);
        header_background_text.setBackgroundColor(0xffe8e2d7);
        root_layout.addView(header_background_text);

        TextView date_picker_title = new TextView(activity);
        ViewUtil.styleText(date_picker_title, "날짜 선택", Color.WHITE,
                Gravity.NO_GRAVITY, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                scale(40), new Rect(0, scale(30), 0, 0));
        date_picker_title.setBackgroundColor(Color.argb(76, 0, 0, 0));
        LayoutUtil l_params =
                LayoutUtil.create(0, scale(0), scale(640), scale(100));
        root_layout.addView(date_picker_title, l_params);

        // Empty until updateDateText fills it; mode 2, whose text holds a two-date range, gets a
        // smaller font and a lower top offset.
        dateText = new TextView(activity);
        ViewUtil.styleText(dateText, "", Color.BLACK,
                Gravity.NO_GRAVITY, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                (mode == 2) ? scale(34) : scale(40),
                new Rect(0, (mode == 2) ? scale(38) : scale(35), 0, 0));
        l_params = LayoutUtil.create(0, scale(100), scale(640), scale(110));
        root_layout.addView(dateText, l_params);

        // Vertical cursor in the design units that scale maps to pixels. It starts below the title
        // (0 to 100) and the date text (100 to 210) and grows as each row is stacked. Mode 0 ends
        // at 750 (210, +90 buttons, +350 wheel, +10, +80 buttons, +10), and mode 1 ends at 660.
        int margin = 210;

        boolean b_is_solar_layout = false;
        if (mode == 0)
            b_is_solar_layout = true;

        // Only mode 0 gets the calendar-type row; ids 11, 12 and 13 are what onButtonClick maps to
        // types 0, 1 and 2.
        if (b_is_solar_layout)
        {
            solarButton = new TextView(activity);
            solarButton.setId(11);
            solarButton.setOnClickListener(this);
            l_params = LayoutUtil.create(scale(10), scale(210), scale(200), scale(80));
            root_layout.addView(solarButton, l_params);

            lunarButton = new TextView(activity);
            lunarButton.setId(12);
            lunarButton.setOnClickListener(this);
            l_params = LayoutUtil.create(scale(220), scale(210), scale(200), scale(80));
            root_layout.addView(lunarButton, l_params);

            leapButton = new TextView(activity);
            leapButton.setId(13);
            leapButton.setOnClickListener(this);
            l_params = LayoutUtil.create(scale(430), scale(210), scale(200), scale(80));
            root_layout.addView(leapButton, l_params);

            margin += 90;
        }

        wheel = new WheelPicker(activity);
        wheel.setTextSize(scale(LayoutUtil.adjustSize(30)));
        // Registers this dialog as the target of onScrollComplete.
        wheel.setScrollCompleteListener(this);

        l_params = LayoutUtil.create(
                scale(10),
                scale(margin),
                scale(620),
                scale(350));
        root_layout.addView(wheel, l_params);

        margin += 350;
        // Side padding grows as columns drop away: 60/70 for three columns, 80/90 for year and
        // month, 150 for year only, and 20 for mode 2's year plus wide range column.
        if (mode == 0 || mode == 1)
            wheel.setPadding(
                    scale(LayoutUtil.adjustSize(60)), scale(LayoutUtil.adjustSize(20)),
                    scale(LayoutUtil.adjustSize(70)), scale(LayoutUtil.adjustSize(20)));
        else if (mode == 3)
            wheel.setPadding(
                    scale(LayoutUtil.adjustSize(80)), scale(LayoutUtil.adjustSize(20)),
                    scale(LayoutUtil.adjustSize(90)), scale(LayoutUtil.adjustSize(20)));
        else if (mode == 4)
            wheel.setPadding(
                    scale(LayoutUtil.adjustSize(150)), scale(LayoutUtil.adjustSize(20)),
                    scale(LayoutUtil.adjustSize(150)), scale(LayoutUtil.adjustSize(20)));
        else
            wheel.setPadding(
                    scale(LayoutUtil.adjustSize(20)), scale(LayoutUtil.adjustSize(20)),
                    scale(LayoutUtil.adjustSize(20)), scale(LayoutUtil.adjustSize(20)));

        margin += 10;

        // 151 labels cover 1900 to 2050; wheel value v becomes year v + 1900 in onScrollComplete
        // and goes back as year - 1900 in showDate.
        String[] strArr = new String[151];

        for (int i = 0; i < strArr.length; i++)
            strArr[i] = (i + 1900) + "년";

        wheel.addColumn(strArr, 3.0F);

        // In modes 0, 1 and 3, column 1 is the month (01 to 12), and its index plus one is the
        // month.
        if (mode == 0 || mode == 1 || mode == 3)
        {
            strArr = new String[12];
            for (int i = 0; i < strArr.length; i++)
                strArr[i] = AppUtils.padLeft(i + 1, 2, '0') + "월";
            wheel.addColumn(strArr, 3.0F);
        }

        // Column 2 starts with 30 days, matching dayCount's initial value; updateDayWheel replaces
        // it when the month length differs.
        if (mode == 0 || mode == 1)
        {
            strArr = new String[30];
            for (int i = 0; i < strArr.length; i++)
                strArr[i] = AppUtils.padLeft(i + 1, 2, '0') + "일";
            wheel.addColumn(strArr, 3.0F);
        }

        // Mode 2 gets a one-entry placeholder in column 1, which updateDayWheel removes and
        // rebuilds from the real ranges when showDate runs.
        if (mode == 2)
        {
            strArr = new String[1];
            strArr[0] = "12월 31일 ~ 12월 31일";

            wheel.addColumn(strArr, 6.0F);
        }

        LayoutUtil on_button_params = LayoutUtil.create(
                0, scale(margin), scale(320), scale(80));
        LayoutUtil off_button_params = LayoutUtil.create(
                scale(320), scale(margin), scale(320), scale(80));

        // With buttonOrder 1 the confirm and cancel positions swap, putting confirm on the right.
        if (ViewUtil.buttonOrder == 1)
        {
            LayoutUtil tmp_params = on_button_params;
            on_button_params = off_button_params;
            off_button_params = tmp_params;
        }

        IconButton on_button = new IconButton(activity);
        ViewUtil.styleText(on_button, "확인", Color.WHITE,
                Gravity.NO_GRAVITY, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                scale(26), new Rect(0, scale(27), 0, 0));
        // Ids 21 and 22 are the confirm and cancel codes handled in onButtonClick.
        on_button.setId(21);
        on_button.setOnClickListener(this);
        on_button.setBackgroundColor(Color.argb(255, 237, 50, 50));
        root_layout.addView(on_button, on_button_params);

        IconButton off_button = new IconButton(activity);
        ViewUtil.styleText(off_button, "취소", Color.WHITE,
                Gravity.NO_GRAVITY, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                scale(26), new Rect(0, scale(27), 0, 0));
        off_button.setId(22);
        off_button.setOnClickListener(this);
        off_button.setBackgroundColor(Color.argb(255, 145, 145, 145));
        root_layout.addView(off_button, off_button_params);

        // Spacer row 10 units tall below the buttons; margin += 80 first moves the cursor past the
        // button row.
        text = new TextView(activity);
        l_params = LayoutUtil.create(
                0, scale(margin += 80), scale(640), scale(10));
        root_layout.addView(text, l_params);

        margin += 10;

        // margin now holds the full height, so the background is stretched to cover every stacked
        // row.
        header_background_text.setLayoutParams(
                LayoutUtil.create(0, 0, scale(640), scale(margin)));

        setContentView(root_layout);

        activity.delayInput(500);
    }

    /**
     * Maps a design value to pixels for a 720-unit-wide layout, in integer math with the multiply
     * first: on a 1080-pixel-wide screen, scale(640) is 1080 * 640 / 720 = 960.
     */
    public static int scale(int scale)
    {
        return LayoutUtil.screenWidth() * scale / 720;
    }

    /**
     * Column 0 is always the year, column 1 the month (or the range index in mode 2) and column 2
     * the day. Any other idx, such as -1, changes no field and only refreshes the text.
     */
    @Override
    public final void onScrollComplete(View v, int idx, int value)
    {
        int mode = this.mode;

        if (idx == 0)
            year = value + 1900;
        else if (idx == 1)
        {
            if (mode != 2)
                month = value + 1;
            else
                lunarIndex = value;
        }
        else if (idx == 2)
            day = value + 1;
        // A new year or month can change the month length, and in mode 2 a new year changes the
        // range list, so the dependent column is rebuilt before the text is redrawn.
        if (mode == 0 || mode == 1)
        {
            if (idx == 0 || idx == 1)
                updateDayWheel();
        }
        else if (mode == 2)
        {
            if (idx == 0)
                updateDayWheel();
        }
        updateDateText();
    }

    /**
     * Ids 11 to 13 switch calendar type, 21 confirms and 22 cancels; any other id does nothing.
     */
    public final void onButtonClick(int id)
    {
        if (id == 11 || id == 12 || id == 13)
        {
            // Maps 11, 12 and 13 to types 0, 1 and 2; the day column is rebuilt because each type
            // has its own month-length rule.
            setCalendarType(id == 11 ? 0 : (id == 12 ? 1 : 2));
            updateDayWheel();
            updateDateText();
        }
        else
        {
            DateSelectListener listener = this.listener;

            if (id == 21)
            {
                // For type 2 the date is first checked with isValidDate(..., 1); on failure a
                // toast is shown and the dialog stays open with nothing reported.
                if (calendarType == 2)
                {
                    if (!CalendarUtil.isValidDate(year, month, day, 1))
                    {
                        AppUtils.showToast(
                                activity, "해당 날짜는 존재하지 않습니다. 다시 확인하여 입력해주세요");
                        return;
                    }
                }

                // Mode 2 reports the start of the chosen range: getDateRanges(year)[lunarIndex][0]
                // holds its year, month and day.
                if (mode == 2)
                {
                    int[][][] info = CalendarUtil.getDateRanges(year);
                    int[][] date = info[lunarIndex];

                    year = date[0][0];
                    month = date[0][1];
                    day = date[0][2];
                }

                dismiss();

                if (listener != null)
                    listener.onDateSelected(year, month, day, calendarType);
            }
            else if (id == 22)
                dismiss();
        }
    }

    /**
     * Stores the type and gives each of the three buttons one of two background resources: the
     * first when that button's type is selected, the second otherwise. Buttons not created outside
     * mode 0 are null and skipped.
     */
    public final void setCalendarType(int type)
    {
        calendarType = type;

        TextView text;

        if ((text = solarButton) != null)
            text.setBackgroundResource(
                    (type == 0) ? 2131165403 : 2131165402);
        if ((text = lunarButton) != null)
            text.setBackgroundResource(
                    (type == 1) ? 2131165401 : 2131165400);
        if ((text = leapButton) != null)
            text.setBackgroundResource(
                    (type == 2) ? 2131165399 : 2131165398);
    }

    /**
     * Builds the header only from the fields, never from the wheel. Mode 0 adds a calendar-type
     * prefix, 1 shows the full date, 3 the year and month, and 4 the year. Any other mode shows
     * the start and end of range lunarIndex, each with its own year.
     */
    public final void updateDateText()
    {
        int mode = this.mode;

        if (mode == 0)
        {
            StringBuilder builder = new StringBuilder();

            int calendar_type = calendarType;

            builder.append(
                    calendar_type == 0 ? "양력  " :
                            (calendar_type == 1 ? "음력  " : "윤달  "));
            builder.append(year);
            builder.append("년  ");
            builder.append(month);
            builder.append("월  ");
            builder.append(day);
            builder.append("일");

            dateText.setText(builder.toString());
        }
        else if (mode == 1)
        {
            StringBuilder builder = new StringBuilder();

            builder.append(year);
            builder.append("년  ");
            builder.append(month);
            builder.append("월  ");
            builder.append(day);
            builder.append("일");

            dateText.setText(builder.toString());
        }
        else if (mode == 3)
        {
            StringBuilder builder = new StringBuilder();

            builder.append(year);
            builder.append("년  ");
            builder.append(month);
            builder.append("월");

            dateText.setText(builder.toString());
        }
        else if (mode == 4)
        {
            StringBuilder builder = new StringBuilder();

            builder.append(year);
            builder.append("년");

            dateText.setText(builder.toString());
        }
        else
        {
            int[][] date_range = CalendarUtil.getDateRanges(year)[lunarIndex];

            StringBuilder builder = new StringBuilder();

            builder.append(date_range[0][0]);
            builder.append("년 ");
            builder.append(date_range[0][1]);
            builder.append("월 ");
            builder.append(date_range[0][2]);
            builder.append("일 ~ ");
            builder.append(date_range[1][0]);
            builder.append("년 ");
            builder.append(date_range[1][1]);
            builder.append("월 ");
            builder.append(date_range[1][2]);
            builder.append("일");

            dateText.setText(builder.toString());
        }
    }

    /**
     * Rebuilds the column that depends on year and month: the day column in modes 0 and 1, or the
     * range column in mode 2. Modes 3 and 4 do nothing. It then clamps the stored selection to the
     * new length and selects it.
     */
    public final void updateDayWheel()
    {
        int mode = this.mode;

        if (mode == 0 || mode == 1)
        {
            int year = this.year;
            int month = this.month;

            int day_count;
            int calendar_type = this.calendarType;

            // Solar months get a fixed 31 or 30 days. For any other month (February) it asks
            // CalendarUtil.toDate for day 29, and a null result or a date whose day of month is
            // not 29 means 28 days.
            if (calendar_type == 0)
            {
                if (month == 1 || month == 3 || month == 5 ||
                        month == 7 || month == 8 || month == 10 || month == 12)
                {
                    day_count = 31;
                }
                else if (month == 4 || month == 6 ||
                        month == 9 || month == 11)
                {
                    day_count = 30;
                }
                else
                {
                    Date cal =
                            CalendarUtil.toDate(year, month, 29, 0);

                    if (cal == null || cal.getDate() != 29)
                    {
                        day_count = 28;
                    }
                    else
                        day_count = 29;
                }
            }
            else if (calendar_type == 1)
            {
                day_count =
                        CalendarUtil.isValidDate(year, month, 30, 0) ? 30 : 29;
            }
            else
                day_count = 30;

            // The column is swapped only when the length changes: the old day column (child 2) is
            // removed, the new one added, and the columns laid out again at the wheel's current
            // size.
            if (day_count != dayCount)
            {
                dayCount = day_count;

                wheel.removeViewAt(2);

                String[] arr = new String[day_count];

                for (int i = 0; i < day_count; ++i)
                    arr[i] = AppUtils.padLeft(i + 1, 2, '0') + "일";
                wheel.addColumn(arr, 3);
                wheel.layoutColumns(wheel.getWidth(), wheel.getHeight());
            }

            // Clamping keeps the selection in range: day 31 in a 30-day month becomes 30, and
            // column 2 selects index 29.
            if (day > day_count)
                day = day_count;
            wheel.setSelection(2, day - 1);
        }
        else if (mode == 2)
        {
            // Mode 2 rebuilds column 1 on every call, since each year has its own range list. Each
            // entry is the zero-padded month and day of range[0] (start) and range[1] (end).
            int idx = 1;

            wheel.removeViewAt(idx);

            int[][][] lunarData =
                    CalendarUtil.getDateRanges(year);

            Vector<String> str_list = new Vector<>();

            for (int i = 0; i < lunarData.length; i++)
            {
                int[][] date_range = lunarData[i];

                str_list.add(
                        AppUtils.padLeft(date_range[0][1], 2, '0') + "월 " +
                                AppUtils.padLeft(date_range[0][2], 2 ,'0') + "일 ~ " +
                                AppUtils.padLeft(date_range[1][1], 2, '0') + "월 " +
                                AppUtils.padLeft(date_range[1][2], 2 ,'0') + "일");
            }

            int count = str_list.size();

            String[] strArr = new String[count];
            str_list.toArray(strArr);

            wheel.addColumn(strArr, 6);
            wheel.layoutColumns(wheel.getWidth(), wheel.getHeight());

            // If the new year has fewer ranges, the index is clamped to the last one.
            if (lunarIndex >= count)
                lunarIndex = count - 1;
            wheel.setSelection(idx, lunarIndex);
        }
    }
    /**
     * Order matters here: the type is set first because updateDayWheel reads it, and the fields
     * are set before updateDayWheel because it sizes and selects from them. In mode 2, lunarIndex
     * is looked up from the date before the range column is rebuilt.
     */
    public final void showDate(int year, int month, int day, int calendarType)
    {
        setCalendarType(calendarType);

        this.year = year;
        this.month = month;
        this.day = day;

        int mode = this.mode;
        if (mode == 2)
            lunarIndex = CalendarUtil.findRangeIndex(year, month, day);

        updateDayWheel();

        // Selections are indexes: year 2024 is index 124 and month m is index m - 1. Mode 4
        // selects only the year.
        wheel.setSelection(0, year - 1900);
        if (mode == 0 || mode == 1 || mode == 3)
            wheel.setSelection(1, month - 1);
        else if (mode == 2)
            wheel.setSelection(1, lunarIndex);

        updateDateText();

        // Any exception thrown by show() is swallowed, so nothing propagates to the caller.
        try
        {
            show();

        } catch (Exception ignore)
        {
        }
    }

    /**
     * Back acts exactly like cancel: dismiss without calling the listener.
     */
    @Override
    public final void onBackPressed()
    {
        onButtonClick(22);
    }

    /**
     * Each view registered with this listener passes its id on to onButtonClick.
     */
    @Override
    public final void onClick(View v)
    {
        onButtonClick(v.getId());
    }
}
