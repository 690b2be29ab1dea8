/*
 * Static helpers shared across the app. They resolve the current user and partner from stored
 * preferences and the USER table, and size fonts and the content area from screen metrics held in
 * LayoutUtil. They keep the daily-notification subscription both in preferences and as five
 * AlarmManager alarms, and they build the app's message and font-size dialogs. Preferences are the
 * shared state: the getSubscribe* readers return what scheduleSubscribeAlarms writes, and
 * getCurrentUser rewrites the current-user key when it falls back. The public static fields act as
 * app-wide flags and caches; other classes read some of them, such as ready and intentProvider.
 */
package app.fortune;

import android.app.AlarmManager;
import app.platform.PlatformHelper;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.dratetia.jalun.SubscribeReceiver;

import java.util.Vector;

import model.CalendarUtil;
import model.UserInfo;
import provider.IntentProvider;
import ui.AppDialog;
import ui.AdContainer;
import ui.BaseActivity;
import ui.LayoutUtil;
import ui.LineWrapTextView;
import ui.RefreshListener;
import ui.ScrollContainer;
import ui.compat.ViewUtil;

public abstract class AppUtils
{

    /**
     * Returns null when no partner id is stored (the default -1 counts as none) or when it equals
     * the current user id, so a user is never their own partner; otherwise the result is whatever
     * UserStore returns for that id.
     */
    public static UserInfo getCurrentPartner(Context context)
    {
        int partnerid = app.lang.AppUtils.getIntPref(context, -1, "CONFIG_NAME_CURRENT_PARTNER");
        if (partnerid < 0)
            return null;

        int myid = app.lang.AppUtils.getIntPref(context, -1, "CONFIG_NAME_CURRENT_USER");
        if (partnerid == myid)
            return null;

        return UserStore.getInstance().getUser(partnerid);

    }

    /**
     * Tries the stored user id first; if UserStore has no user for it, falls back to the highest
     * _id in USER, stores that id as the current user and returns its user. Returns null when the
     * query fails, yields no usable id, or that id has no user.
     */
    public static UserInfo getCurrentUser(Context context)
    {
        UserInfo result;
        //get current user
        int myid = app.lang.AppUtils.getIntPref(context, -1, "CONFIG_NAME_CURRENT_USER");

        result = UserStore.getInstance().getUser(myid);
        if (result != null) return result;

        //fall back to the newest user if the stored one doesn't exist
        myid = -1;
        Cursor cursor = null;
        try
        {
            // Any exception here leaves myid at -1, which makes the method return null below.
            cursor = ((SQLiteDatabase) UserStore.getInstance().mDB).rawQuery("SELECT MAX(_id) AS max_index FROM USER", null);
            if (cursor.moveToNext())
                myid = cursor.getInt(0);
        }
        catch (Exception e) { }
        finally
        {
            app.lang.AppUtils.closeCursor(cursor);
        }
        if (myid < 0) return null;

        result = UserStore.getInstance().getUser(myid);
        if (result == null) return null;

        // Persisting the fallback lets later calls succeed on the first lookup instead of running
        // the query again.
        setCurrentUser(myid, context);

        return UserStore.getInstance().getUser(myid);
    }

    /**
     * Maps the stored font index to a text size around a base of 17. Index 0 (the default) gives
     * 17; negative indexes shrink by 0.5 each (-2 gives 16); positive ones grow by 0.9 each on
     * phones (3 gives 19.7). On tablets a positive index scales with the height left above the
     * scaled height: content height 1600, scaled height 600 and index 2 give 1000*17*2/10/600 +
     * 17, about 22.67.
     */
    public static float getFontScale(Context context)
    {
        int fontParam = app.lang.AppUtils.getIntPref(context, 0, "CONFIG_NAME_FONT_INDEX");

        float fontSize;
        if (fontParam > 0)
        {
            if (LayoutUtil.isTablet())
            {
                fontSize = ((LayoutUtil.getContentHeight() - getScaledHeight()) * 17.0f * fontParam / 10.0f / getScaledHeight()) + 17;
            }
            else
                fontSize = (fontParam * 1.0f * 0.9f) + 17;
        }
        else
            fontSize = (fontParam * 1.0f * 0.5f) + 17;

        return fontSize;
    }

    public static int getSubscribeHour(Context context)
    {
        return app.lang.AppUtils.getIntPref(context, 8, "CONFIG_NAME_SUBSCRIBE_HOUR");
    }

    public static int getSubscribeMinute(Context context)
    {
        return app.lang.AppUtils.getIntPref(context, 0, "CONFIG_NAME_SUBSCRIBE_MINUTE");
    }

    /**
     * Returns 1 only when the stored state is 1 (also the default when nothing is stored) and
     * notification permission is held. Any other stored value, or a missing permission, reads as
     * 0, so a denied permission counts as unsubscribed while the preference stays unchanged.
     */
    public static int getSubscribeState(Context context)
    {
        int index = app.lang.AppUtils.getIntPref(context, 1, "CONFIG_NAME_SUBSCRIBE_STATE");
        if (index == 1)
        {
            // Check notification permission for API 33+
            if (hasNotificationPermission(context))
                return 1;
        }

        return 0;
    }

    /**
     * Adds 18 to the first element of value1 and converts both arrays through
     * CalendarUtil.toDayNumber, returning true when value2 is on or after the shifted value1. For
     * example, {2000,5,1} is compared as {2018,5,1}, so a value2 of {2018,5,1} gives true because
     * the test is >=. The result is false while checkEnabled is false (its initial value) or if
     * the conversion throws.
     */
    public static boolean isLaterThan(int value1[], int value2[])
    {
        if (!checkEnabled) return false;

        int newValue[] = new int[3];
        newValue[0] = value1[0] + 18;
        newValue[1] = value1[1];
        newValue[2] = value1[2];

        try
        {
            long date2 = CalendarUtil.toDayNumber(value2[0], value2[1], value2[2], 0);
            long date1 = CalendarUtil.toDayNumber(newValue[0], newValue[1], newValue[2], 0);
            return date2 >= date1;
        }
        catch (Exception e)
        {

        }

        return false;
    }

    /**
     * True when a current user exists and either a partner is already set or USER holds at least
     * one row with the opposite sex value. Any sex other than 0 is treated as 1, so the query then
     * looks for 0. A failed query counts as no match.
     */
    public static boolean hasMatchingUser(Context context)
    {
        UserInfo usr = getCurrentUser(context);
        if (usr == null)
            return false;

        if (getCurrentPartner(context) != null)
            return true;

        int sex = usr.sex == 0 ? 1 : 0;

        Cursor cursor = null;
        try
        {
            cursor = ((SQLiteDatabase) UserStore.getInstance().mDB).rawQuery("SELECT _id FROM USER WHERE sex = ?", new String[]{ String.valueOf(sex) });
            if (!cursor.moveToNext())
                return false;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            app.lang.AppUtils.closeCursor(cursor);
        }

        return true;
    }

    /**
     * Before API 33 there is no runtime notification permission, so the method returns true. On 33
     * and later it checks POST_NOTIFICATIONS, and any exception reads as not granted.
     */
    public static boolean hasNotificationPermission(Context context)
    {
        if (app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU)
        {
            try
            {
                int result = context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS);
                return result == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            catch (Exception e)
            {
            }

            return false;
        }

        return true;
    }

    /**
     * When getSubscribeState reports 1, re-arms the five daily alarms from the stored hour and
     * minute, and scheduleSubscribeAlarms sends the log itself. In any other state this method
     * schedules nothing and sends only the log, and only when sendLog is true.
     */
    public static void refreshSubscription(Context context, boolean sendLog)
    {
        // Update alarms if subscribed, otherwise cancel
        int state = getSubscribeState(context);
        if (state == 1)
        {
            scheduleSubscribeAlarms(state, getSubscribeHour(context), getSubscribeMinute(context), sendLog, context);
        }
        else if (sendLog)
        {
            FortuneScreens.sendSubscribeLog(context);
        }
    }

    public static void setCurrentUser(int userid, Context context)
    {
        app.lang.AppUtils.putIntPref(context, userid, "CONFIG_NAME_CURRENT_USER");
    }

    /**
     * Starts from a 16:9 height for the screen width using integer division (1080 wide gives 607).
     * With scaling on, it divides by screenHeight/scale: screenHeight 2400 and scale 1920 turn 607
     * into 485.6, rounded to 486.
     */
    public static int getScaledHeight()
    {
        // Calculate scaled height
        int result = LayoutUtil.screenWidth * 9 / 16;

        if (!LayoutUtil.scaleEnabled) return result;

        if (result >= 0)
        {
            return Math.round(result * 1.0f / (LayoutUtil.screenHeight * 1.0f / LayoutUtil.scale));
        }
        else
        {
            // Rounding the magnitude and restoring the sign makes negative values round the same
            // way as positive ones, since Math.round on its own rounds halves upward.
            return -Math.round(-result * 1.0f / (LayoutUtil.screenHeight * 1.0f / LayoutUtil.scale));
        }
    }

    /**
     * Writes LayoutUtil.contentHeight and contentScale. On tablets, the height above the scaled
     * height shrinks by a tenth per positive font index, and the result is what remains of the
     * total. Content 1600, scaled 600 and index 2 give 1000*8/10 = 800, then 1600-800 = 800; index
     * 0 or below gives back the scaled height, 600.
     */
    public static void updateLayoutSizes(Context context)
    {
        if (LayoutUtil.isTablet())
        {
            int scaledHeight = getScaledHeight();

            // 글자부분의 크기를 조정
            int fontParam = app.lang.AppUtils.getIntPref(context, 0, "CONFIG_NAME_FONT_INDEX");
            int aR = LayoutUtil.getContentHeight() - scaledHeight;
            if (fontParam > 0)
                aR = aR * (10 - fontParam) / 10;

            aR = LayoutUtil.getContentHeight() - aR;
            // A floor of a tenth of the scale keeps contentHeight, and so contentScale, from
            // reaching zero or going negative.
            int minRange = LayoutUtil.scale / 10;
            if (aR < minRange) aR = minRange;

            LayoutUtil.contentHeight = aR;
            LayoutUtil.contentScale = aR * 1.0f / LayoutUtil.scale;
        }
        else
        {
            int minRange = LayoutUtil.scale / 10;
            // Phones get a fixed 1080 layout units; the floor only applies if scale/10 is larger
            // than that.
            int mScreenHeight = 1080;

            if (mScreenHeight < minRange)
                mScreenHeight = minRange;

            LayoutUtil.contentHeight = mScreenHeight;
            LayoutUtil.contentScale = mScreenHeight * 1.0f / LayoutUtil.scale;
        }
    }

    /**
     * Saves status, hour and minute first, so the getSubscribe* readers see the new values even if
     * an alarm call fails. Status 1 arms five alarms one day apart at the given local time, and
     * any other status cancels them. When sendLog is true, the log is sent last in both cases.
     */
    public static void scheduleSubscribeAlarms(int status, int hour, int minute, boolean sendLog, Context context)
    {
        app.lang.AppUtils.putIntPref(context, status, "CONFIG_NAME_SUBSCRIBE_STATE");
        app.lang.AppUtils.putIntPref(context, hour, "CONFIG_NAME_SUBSCRIBE_HOUR");
        app.lang.AppUtils.putIntPref(context, minute, "CONFIG_NAME_SUBSCRIBE_MINUTE");

        if (status == 1)
        {
            // Cancel existing alarms for all 5 days
            for (int i = 0; i < 5; i++)
            {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, SubscribeReceiver.class);
                // Each alarm is identified by request code 235221134 plus its index 0 to 4, with
                // the same receiver intent and flags. Rebuilding that PendingIntent here therefore
                // matches the one set earlier, and cancel removes it. FLAG_IMMUTABLE is added on
                // API 31 and later, where a mutability flag is required.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 235221134 + i, alarmIntent, app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
            }

            long now = System.currentTimeMillis();
            // Timestamp.toString begins with the date as yyyy-mm-dd in the default time zone, so
            // the first 10 characters are today's local date, which is then joined with the
            // requested time as hh:mm:00.000.
            String datePart = new java.sql.Timestamp(now).toString().substring(0, 10);
            String timeEnd = app.lang.AppUtils.padLeft(hour, 2, '0') + ":" + app.lang.AppUtils.padLeft(minute, 2, '0') + ":00.000";
            String dateTimeStr = datePart + " " + timeEnd;

            java.sql.Timestamp firstFire;
            try {
                // If parsing fails the first alarm falls back to now, which the 10-second check
                // below then pushes a day ahead.
                firstFire = java.sql.Timestamp.valueOf(dateTimeStr);
            } catch (Exception e) {
                firstFire = new java.sql.Timestamp(now);
            }

            // Example: at 09:30 with hour 8 and minute 0, today's 08:00 has passed, so the first
            // alarm moves to 08:00 tomorrow. At 07:59:55, the 10-second margin also moves it.
            long triggerTime = firstFire.getTime();

            // Push the first alarm to the next day if it is less than 10 seconds away
            if(triggerTime < now + 10000)
                triggerTime += (24 * 60 * 60 * 1000); // Add 24 hours to get next day

            // Schedule 5 consecutive days of alarms
            for (int i = 0; i < 5; i++)
            {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The day offset is computed in int arithmetic; its largest value, 4 days or
                // 345,600,000 ms, still fits before it is added to the long.
                long triggerAtMillis = triggerTime + i * 24 * 60 * 60 * 1000; // Add i days
                Intent intent = new Intent(context, SubscribeReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 235221134 + i, intent, app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                try
                {
                    // On API 31 and later without exact-alarm permission,
                    // PlatformHelper.scheduleIdleAlarm is used. On 23 and later it is
                    // scheduleExactIdleAlarm, on 19 and later setExact, and otherwise set. A
                    // Throwable from any of them is swallowed, so one failed alarm does not stop
                    // the remaining days.
                    if (app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
                        PlatformHelper.scheduleIdleAlarm(alarmManager, triggerAtMillis, pendingIntent);
                    else if (app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.M)
                        PlatformHelper.scheduleExactIdleAlarm(alarmManager, triggerAtMillis, pendingIntent);
                    else if (app.lang.AppUtils.getSdkVersion() >= 19)
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                    else
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                } catch (Throwable e) {
                }
            }
        }
        else
        {
            // Cancel all alarms for all 5 days
            for (int i = 0; i < 5; i++)
            {
                // Uses the same five request codes, intent and flags as scheduling, so cancel
                // matches every alarm that may be pending.
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, SubscribeReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 235221134 + i, alarmIntent, app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
            }
        }

        if (sendLog) FortuneScreens.sendSubscribeLog(context);
    }

    /**
     * Read by ButtonClickListener: when true, the retry button enters the main screen directly;
     * otherwise it schedules another FetchTimeoutTask.
     */
    public static boolean ready = false;
    public static String lastTag = null;
    public static String lastValue = null;
    public static String lastMessage = null;
    /** The content database (orient.db, copied from the assets) and the users' database. */
    public static String orientDbPath = null;
    public static String dreamDbPath = null;

    public static final int creamColor = Color.argb(255, 244, 241, 234);
    public static final int grayColor = Color.argb(255, 137, 137, 137);

    /**
     * Two nearly transparent colors, alpha 7 of 255, one blue and one red.
     */
    public static final int[] gradientColors =
            new int[]{ Color.argb(7, 0, 0, 255), Color.argb(7, 255, 0, 0) };

    /**
     * Computed once, at class initialisation, from the first element CalendarUtil.getDateParts
     * returns for (0, 0).
     */
    public static int defaultSize = CalendarUtil.getDateParts(0, 0)[0];

    public static boolean verbose = false;

    /**
     * Supplies the intent for choice 4 in ButtonClickListener; a null intent from it launches
     * nothing.
     */
    public static IntentProvider intentProvider = null;
    public static boolean enabled = true;
    public static int[] cachedValues = null;
    /**
     * These are final references whose contents stay mutable; each Vector method is synchronized
     * on its own.
     */
    public static final Vector cachedRecords = new Vector();
    public static final Vector activeRecords = new Vector();
    public static final Vector pendingRecords = new Vector();

    /**
     * isLaterThan returns false whenever this is false.
     */
    public static boolean checkEnabled = false;
    /**
     * Consumed by requestReview, which also needs ratingStep between 0 and 2, so the default
     * ratingStep of -1 blocks the review.
     */
    public static boolean reviewPending = false;

    /**
     * 300,000 ms, that is five minutes.
     */
    public static int pollIntervalMillis = 5 * 60 * 1000;

    public static String[] cachedNames = null;

    public static String placeholder = "NULL";

    public static boolean loading = false;
    public static boolean dirty = false;
    public static int maxRetries = 2;
    public static int timeoutSeconds = 60;
    public static boolean sent = false;
    public static int ratingStep = -1;
    public static boolean notified = false;

    /**
     * Builds the dialog in fixed layout units: a 900 by 1044 box holds a 144-high title, a
     * scrolling body of 800 by 732 at (50,155), and a button row at y 900. A non-empty cancelLabel
     * splits the row into cancel (id -2) on the left and OK (id -1) on the right, with a 4-wide
     * divider at x 449; otherwise there is a single 900-wide OK button. Every button shares one
     * DialogButtonListener built with the caller's listener.
     */
    public static void showMessageDialog(final BaseActivity activity, final String title, final String content, final int contentGravity, final String okLabel, final String cancelLabel, final View.OnClickListener listener)
    {
        activity.touchEnabled = false;
        activity.holdTouch(300);

        final AppDialog dialog = new AppDialog(activity);
        // Not cancelable, so back presses and outside taps do not close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the box's own background resource as the visible
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final DialogButtonListener handler = new DialogButtonListener(dialog, listener, 0);

        AdContainer box = new AdContainer(activity);
        box.setBackgroundResource(2131165304);

        final TextView titleView = new TextView(activity);
        ViewUtil.styleText(titleView, title, Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        box.addView(titleView, LayoutUtil.layoutParams(0, 0, 900, 144));

        ScrollContainer scroller = new ScrollContainer(activity);
        scroller.setVerticalFadingEdgeEnabled(false);

        box.addView(scroller, LayoutUtil.layoutParams(50, 155, 800, 732));

        // A null content shows as an empty body.
        String text = content == null ? "" : content;

        final TextView body;
        // Masking with 0x0f keeps only the horizontal gravity bits, so LEFT combined with any
        // vertical gravity still picks LineWrapTextView.
        if((contentGravity & 0x0f) == Gravity.LEFT)
            body = new LineWrapTextView(activity);
        else
            body = new TextView(activity);

        ViewUtil.styleText(body, text, Color.BLACK, 0, contentGravity, 42, new Rect(32, 20, 32, 20));
        ViewUtil.setLineSpacing(body, 67);

        scroller.addView(body, new LinearLayout.LayoutParams(-1, -1));

        if (cancelLabel != null && cancelLabel.length() > 0)
        {
            final TextView cancelButton = new TextView(activity);
            ViewUtil.styleText(cancelButton, cancelLabel, Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 51, 0, 0));

            cancelButton.setId(-2);
            cancelButton.setOnClickListener(handler);

            box.addView(cancelButton, LayoutUtil.layoutParams(0, 900, 450, 144));

            final TextView division = new TextView(activity);
            division.setBackgroundColor(Color.BLACK);

            box.addView(division, LayoutUtil.layoutParams(449, 942, 4, 60));

            final TextView okButton = new TextView(activity);
            ViewUtil.styleText(okButton, okLabel, Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 51, 0, 0));

            okButton.setId(-1);
            okButton.setOnClickListener(handler);

            box.addView(okButton, LayoutUtil.layoutParams(450, 900, 450, 144));
        }
        else
        {
            final TextView okButton = new TextView(activity);
            ViewUtil.styleText(okButton, okLabel, Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 51, 0, 0));

            okButton.setId(-1);
            okButton.setOnClickListener(handler);

            box.addView(okButton, LayoutUtil.layoutParams(0, 900, 900, 144));
        }

        dialog.setContentView(box, LayoutUtil.layoutParams(0, 0, 900, 1044));

        // A failure to show is ignored, and the dialog is then not displayed.
        try
        {
            dialog.show();
        }
        catch(Exception e) { }
    }
    /**
     * Shows a cancelable full-screen dialog whose transparent frame holds a 312 by 168 panel at
     * (732,144) with three 96-wide buttons side by side. The frame and the buttons share one
     * FontSizeClickListener and differ only by id: 104 for the frame, then 103, 102 and 101 from
     * left to right. Returns the dialog so the caller can keep or dismiss it.
     */
    public static AppDialog showMenuDialog(final BaseActivity activity, final RefreshListener listener)
    {
        activity.touchEnabled = false;
        activity.holdTouch(300);

        final AppDialog dialog = new AppDialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Top-left gravity with a full-screen frame turns the panel's layout offsets into window
        // positions.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

        final FontSizeClickListener handler = new FontSizeClickListener(activity, dialog, listener);

        AdContainer frame = new AdContainer(activity);

        frame.setFramePadding(true);
        frame.setId(104);
        // A click handler on the frame sends taps outside the panel to the same listener, under id
        // 104.
        frame.setOnClickListener(handler);

        AdContainer box = new AdContainer(activity);
        box.setBackgroundResource(2131165305);

        frame.addView(box, LayoutUtil.layoutParams(732, 144, 312, 168));

        final TextView smallerButton = new TextView(activity);
        smallerButton.setId(103);
        smallerButton.setOnClickListener(handler);
        smallerButton.setBackgroundResource(2131165361);
        box.addView(smallerButton, LayoutUtil.layoutParams(12, 12, 96, 144));

        final TextView resetButton = new TextView(activity);
        resetButton.setId(102);
        resetButton.setOnClickListener(handler);
        resetButton.setBackgroundResource(2131165363);
        box.addView(resetButton, LayoutUtil.layoutParams(108, 12, 96, 144));

        final TextView largerButton = new TextView(activity);
        largerButton.setId(101);
        largerButton.setOnClickListener(handler);
        largerButton.setBackgroundResource(2131165362);
        box.addView(largerButton, LayoutUtil.layoutParams(204, 12, 96, 144));

        dialog.setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        try
        {
            dialog.show();
        }
        catch(Exception e)
        {

        }

        return dialog;

    }

    /**
     * Runs only while reviewPending is set and ratingStep is 0, 1 or 2. The flag is cleared before
     * the flow starts, so later calls, even after a failure, return at once. The retry log goes
     * first, and the flow's completion is handled by a FortuneDatabase built with the activity,
     * the manager and 1. An exception is reported through sendErrorReport with its text.
     */
    public static void requestReview(final BaseActivity activity)
    {
        if (!reviewPending) return;

        if (AppUtils.ratingStep < 0 || AppUtils.ratingStep > 2) return;
        reviewPending = false;
        FortuneScreens.sendRetryLog(activity);
        try
        {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            manager.requestReviewFlow().addOnCompleteListener(new FortuneDatabase(activity, manager, 1));
        }
        catch (Exception e)
        {
            FortuneScreens.sendErrorReport(activity, "인앱리뷰 Exception" + "=" + e.toString());
        }
    }

}
