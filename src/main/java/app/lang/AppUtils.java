/*
 * Static helpers shared across the app: literal string splitting, replacing and padding, a Hangul
 * initial-consonant lookup, view animations and drawables sized to the screen, toasts, dialog
 * dismissal and process exit, and preference access. Every preference helper reads or writes the
 * one shared-preferences file returned by getPrefs. fetchBytes blocks on the response queue of an
 * HttpFetchThread until that thread puts the downloaded bytes or its exception there. Two static
 * fields hold shared state: the last toast shown, and the sequence number printed by logDebug.
 */
package app.lang;

import app.fortune.CardBackAnimationListener;
import app.queue.MessageQueue;
import format.IdFormatter;

import ui.AppDialog;
import ui.BaseActivity;
import ui.LayoutUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public abstract class AppUtils
{

    /**
     * Splits on the literal delimiter, not a regex, and returns null for null or empty input.
     * Empty pieces before or between delimiters are kept, but a trailing empty piece is dropped:
     * "a,,b," with "," gives ["a", "", "b"], and ",a" gives ["", "a"].
     */
    public static String[] splitString(String input, String delimiter)
    {
        if (input == null || input.length() <= 0)
        {
            return null;
        }

        // indexOf of an empty string is always 0, so the loop below would never advance; a single
        // space is used instead.
        if (delimiter.length() <= 0)
        {
            delimiter = " ";
        }

        Vector<String> resultStrings = new Vector<String>();
        String remainedString = input;

        int offset;

        while ((offset = remainedString.indexOf(delimiter)) >= 0)
        {
            resultStrings.add(remainedString.substring(0, offset));
            remainedString = remainedString.substring(offset + delimiter.length());
        }

        if (remainedString.length() > 0)
        {
            resultStrings.add(remainedString);
        }

        String[] result = new String[resultStrings.size()];
        resultStrings.toArray(result);

        return result;
    }

    /**
     * Replaces every non-overlapping match from left to right and resumes after each match, so
     * inserted text is never scanned again: replace("aaa", "aa", "b") gives "ba".
     */
    public static String replace(String source, String pattern, String replacement)
    {
        StringBuffer result = new StringBuffer(source.length() * 2);

        int startPosition = 0;
        int offset;

        while ((offset = source.indexOf(pattern, startPosition)) != -1)
        {
            result.append(source.substring(startPosition, offset));
            result.append(replacement);

            startPosition = offset + pattern.length();
        }

        result.append(source.substring(startPosition));

        return result.toString();
    }

    /**
     * Prepends padChar until the decimal text reaches width, and leaves longer text whole.
     * padLeft(7, 4, '0') gives "0007"; a minus sign counts toward the width.
     */
    public static String padLeft(int number, int width, char padChar)
    {
        String result = String.valueOf(number);

        while (result.length() < width)
        {
            result = padChar + result;
        }

        return result;
    }

    /**
     * Scales a length meant for a 720-pixel-wide screen to the real screen width, truncating the
     * result: on a 1080-wide screen 100 becomes 150, and on a 480-wide screen it becomes 66.
     */
    public static int scaleByScreen(int length)
    {
        final int criterion = 720;
        return (LayoutUtil.getScreenWidth() * length) / criterion;
    }

    public static void startScaleAnimation(float fromX, float toX, float fromY, float toY,
                                           int duration, View view, Interpolator interpolator,
                                           CardBackAnimationListener listener)
    {
        // Both pivots sit at half the view's own size, so the view scales about its center.
        // Fill-after keeps the final scale once the animation ends.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(duration);
        animation.setFillAfter(true);

        if (interpolator != null)
        {
            animation.setInterpolator(interpolator);
        }

        if (listener != null)
        {
            // The listener is installed as the animation's listener and gets its start, end and
            // repeat callbacks.
            animation.setAnimationListener(listener);
        }

        view.startAnimation(animation);
    }

    public static void startTranslateAnimation(int deltaX, int deltaY, int duration, View view, boolean fillAfter)
    {
        float x1 = 0;
        float y1 = 0;

        Animation animation;

        // With a positive duration the view starts offset by (deltaX, deltaY) and slides back to
        // its own position. Otherwise a zero-offset animation leaves it where it is.
        if (duration > 0)
        {
            animation = new TranslateAnimation(deltaX, x1, deltaY, y1);
        }
        else
        {
            animation = new TranslateAnimation(x1, x1, y1, y1);
        }

        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);

        view.startAnimation(animation);
    }

    public static int randomInt(int range)
    {
        // For a positive range this gives 0 to range - 1, because Math.random stays below 1. A
        // range of 0 always gives 0.
        return (int) (Math.random() * range);
    }

    /**
     * Treats code points from 44032 upward in groups of 588, one group for each of the 19 initial
     * consonants. For example, 44032 + 2 × 588 = 45208 gives index 2, which is 'ㄴ'. From 55204
     * (index 19) upward, characters are returned unchanged. floorDiv turns 44031 into -1, so it is
     * returned unchanged; plain integer division would round it to 0 and map it to 'ㄱ'.
     */
    public static char getInitialJamo(char jamo)
    {
        int index = Math.floorDiv(jamo - 44032, 588);

        if (index < 0 || index >= 19)
        {
            return jamo;
        }

        return initialJamo[index];
    }

    public static final char[] initialJamo =
            {
                    'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ',
                    'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
            };

    /**
     * jungIndexMap, shiftTableA and shiftTableB each hold 28 entries, so a single index addresses
     * all three.
     */
    public static final int[] jungIndexMap = new int[] { -1, 0, 1, -1, 2, -1, -1, 3, 5, -1, -1, -1, -1, -1, -1, -1, 6, 7, -1, 9, 10, 11, 12, 14, 15, 16, 17, 18 };

    public static final int[] shiftTableA = new int[] { 0, 0, 0, -2, 0, -1, -2, 0, 0, -1, -2, -3, -4, -5, -6, -7, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    public static final int[] shiftTableB = new int[] { 0, 0, 0, 9, 0, 12, 18, 0, 0, 0, 6, 7, 9, 16, 17, 18, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Finishes the recorded current activity if there is one and ignores any failure.
     * System.exit(0) then ends the whole process either way.
     */
    public static void exitApp()
    {
        try
        {
            BaseActivity instance = BaseActivity.current;

            if (instance != null)
            {
                instance.finish();
            }
        }
        catch (Exception e)
        {

        }

        System.exit(0);
    }

    /**
     * Returns the package's versionName, or "" when the lookup throws.
     */
    public static String getAppVersion(Context context)
    {
        String version = "";

        try
        {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {

        }

        return version;
    }

    /**
     * Cancels the toast still on screen before showing the new one, so rapid calls replace the
     * message instead of queuing behind it. A failure in either step is ignored.
     */
    public static void showToast(Context context, String message)
    {
        try
        {
            if (toast != null)
            {
                toast.cancel();
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        try
        {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Exception e)
        {
            // ignore
        }
    }
    
    /**
     * Last toast created by showToast; each call replaces it.
     */
    public static Toast toast;

    /**
     * Drops everything up to the first '?', splits the rest on '&' and returns {key, value} pairs
     * decoded as UTF-8. For example, "x?a=1&b=%20" gives [a, 1] and [b, " "]. An empty query makes
     * splitString return null, and the resulting exception leaves the vector empty.
     */
    public static Vector parseQuery(String query)
    {
        Vector<String[]> v = new Vector<String[]>();

        try
        {
            int questionMarkIndex = query.indexOf("?");

            if (questionMarkIndex >= 0)
            {
                query = query.substring(questionMarkIndex + 1);
            }

            String[] items = splitString(query, "&");

            for (int i = 0; i < items.length; i++)
            {
                // An item without '=' gives -1 here, so the substring throws. The outer catch then
                // stops parsing and returns the pairs gathered so far.
                int equalsIndex = items[i].indexOf("=");
                String rawKey = items[i].substring(0, equalsIndex);
                // If decoding fails, the key, or below the value, stays the literal text "null".
                String key = "null";

                try
                {
                    key = URLDecoder.decode(rawKey, "UTF-8");
                }
                catch (Exception e) { }

                String rawValue = items[i].substring(equalsIndex + 1);
                String value = "null";

                try
                {
                    value = URLDecoder.decode(rawValue, "UTF-8");
                }
                catch (Exception e) { }

                v.add(new String[] { key, value });
            }
        }
        catch (Exception e) { }

        return v;
    }

    /**
     * Returns true only when the dialog was showing and dismiss did not throw. A null dialog, a
     * hidden dialog or an exception returns false.
     */
    public static boolean dismissDialog(AppDialog dialog)
    {
        try
        {
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                    return true;
                }
            }
        }
        catch (Exception e)
        {

        }

        return false;
    }

    /**
     * A Throwable becomes its full stack trace, null becomes "null", and any other object becomes
     * its toString.
     */
    public static String toDebugString(Serializable object)
    {
        String message = null;

        if (object == null)
        {
            message = "null";
        }
        else if (object instanceof Throwable)
        {
            Throwable th = (Throwable) object;

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(os);

            th.printStackTrace(pw);
            // Closing the writer flushes the trace into the byte stream before its bytes are read.
            // The bytes are turned back into text with the platform default charset.
            pw.close();

            message = new String(os.toByteArray());
        }
        else
        {
            message = object.toString();
        }

        return message;
    }
    
    /**
     * Blocks the calling thread until the fetch thread, started with a 5-second timeout, queues a
     * result. A byte array is returned, a queued Exception is thrown, and any other object gives
     * null.
     */
    public static byte[] fetchBytes(String url) throws Exception
    {
        HttpFetchThread legacyThread = new HttpFetchThread(url, 5000, true);
        MessageQueue q = legacyThread.responseQueue;

        byte[] result = null;
        Object resultObject = null;

        if (q != null)
        {
            while (true)
            {
                try
                {
                    // Locks the same list that HttpFetchThread.enqueue locks and notifies, so the
                    // wait wakes when a result is added.
                    synchronized ((LinkedList) q.items)
                    {
                        if (((LinkedList) q.items).isEmpty())
                        {
                            ((LinkedList) q.items).wait();
                        }

                        // wait can return while the list is still empty. In that case the loop
                        // goes round and waits again.
                        if (!((LinkedList) q.items).isEmpty())
                        {
                            resultObject = ((LinkedList) q.items).removeFirst();

                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // After an exception such as an interruption, the loop pauses one second and
                    // tries again. It ends only once an item has been taken.
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception ignored) { }
                }
            }
        }

        if (resultObject instanceof byte[])
        {
            result = (byte[]) resultObject;
        }
        else if (resultObject instanceof Exception)
        {
            throw (Exception) resultObject;
        }

        return result;
    }

    public static int getSdkVersion()
    {
        // Build.VERSION.SDK holds the API level as text; -1 comes back if it does not parse.
        return parseIntOr(-1, Build.VERSION.SDK);
    }

    /**
     * Returns the view's screen [x, y] with y raised. For example, with density scaling on and
     * density 2.0, 50 is subtracted from y; x is left as it is.
     */
    public static int[] getViewLocation(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Shift up by 25, scaled by the screen density when enabled
        location[1] -= LayoutUtil.scaleByDensity ? Math.round(25 * LayoutUtil.density) : 25;

        return location;
    }

    public static SharedPreferences getPrefs(Context context)
    {
        // Mode 0 is MODE_PRIVATE. The application context is used, so any context passed in
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences("DRATETIA_CONFIG", 0);
    }

    /**
     * Takes the default before the key, unlike getLongPref. Any exception, including a value
     * stored under another type, returns the default.
     */
    public static int getIntPref(Context context, int defaultValue, String key)
    {
        try
        {
            SharedPreferences pref = getPrefs(context);

            return pref.getInt(key, defaultValue);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    // Solid color drawable with equally rounded corners
    public static ShapeDrawable createRoundedDrawable(int color, int radius)
    {
        // RoundRectShape takes an x and a y radius for each corner: top-left, top-right,
        // bottom-right, bottom-left. Each radius is therefore copied twice below. The null inset
        // and inner radii give a solid fill.
        float[] radii = new float[4];

        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;

        float[] outerRadii = new float[8];

        outerRadii[0] = radii[0];
        outerRadii[1] = radii[0];
        outerRadii[2] = radii[1];
        outerRadii[3] = radii[1];
        outerRadii[4] = radii[2];
        outerRadii[5] = radii[2];
        outerRadii[6] = radii[3];
        outerRadii[7] = radii[3];

        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable d = new ShapeDrawable(shape);

        d.getPaint().setColor(color);

        return d;
    }

    // Scales the bitmap to the given width and repeats it vertically; without a width it repeats both ways
    public static BitmapDrawable getTiledDrawable(Context context, int resId, int width)
    {
        // The cast requires the resource to be a bitmap; any other drawable type throws here.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(resId);

        if (width > 0)
        {
            Bitmap bitmap = drawable.getBitmap();
            // Converts width from the drawable's intrinsic units to bitmap pixels, rounded to
            // nearest. For example, width 100 with a 300-pixel bitmap whose intrinsic width is 150
            // gives 200. The height is kept unchanged.
            int scaledWidth = (int) (width * 1.0f * bitmap.getWidth() / drawable.getIntrinsicWidth() + 0.5f);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Bitmap scaled = bitmapWidth != scaledWidth
                    ? Bitmap.createScaledBitmap(bitmap, scaledWidth, bitmapHeight, true)
                    : bitmap;

            drawable = new BitmapDrawable(context.getResources(), scaled);
            drawable.setTileModeY(Shader.TileMode.REPEAT);
        }
        else
        {
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            drawable.setTileModeXY(mode, mode);
        }

        return drawable;
    }

    /**
     * Returns the default for null or non-numeric text. The default comes before the string.
     */
    public static int parseIntOr(int defaultValue, String string)
    {
        try
        {
            return Integer.valueOf(string);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static void sleepQuietly(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (Exception ignored) { }
    }

    public static long getLongPref(Context context, String key, long defaultValue)
    {
        try
        {
            SharedPreferences pref = getPrefs(context);

            return pref.getLong(key, defaultValue);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * Number printed with the next logDebug line; it starts at 1 and increases by one on each
     * call.
     */
    public static int logSequence = 1;

    public static void logDebug(Serializable value)
    {
        String content = AppUtils.toDebugString(value);
        // Padded to four characters with spaces, so the seventh call logs "   7 : text". From
        // 10000 on, the field grows wider.
        String seq = padLeft(logSequence++, 4, ' ');

        Log.d("APPLOG", seq + " : " + content);
    }

    /**
     * Fire-and-forget download with a 30-second timeout. Without a response queue there is no
     * timeout timer, and the body is discarded once read.
     */
    public static void startFetch(String url)
    {
        HttpFetchThread httpFetchThread = new HttpFetchThread(url, 30000, false);
    }

    public static void scheduleTask(final TimerTask task, int delay)
    {
        if (delay < 0)
        {
            delay = 0;
        }

        // Each call creates a new Timer thread, which ends once the task has run. Negative delays
        // are clamped to 0, because Timer.schedule rejects them.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                task.run();
                timer.cancel();
            }
        }, delay);
    }

    /**
     * Takes the value before the key, unlike putLongPref. commit writes synchronously, and any
     * failure is ignored.
     */
    public static void putIntPref(Context context, int value, String key)
    {
        try
        {
            SharedPreferences pref = getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt(key, value);
            editor.commit();
        }
        catch (Exception e) { }
    }

    public static void putLongPref(Context context, String key, long value)
    {
        try
        {
            SharedPreferences pref = getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putLong(key, value);
            editor.commit();
        }
        catch (Exception e) { }
    }

    public static void removePref(Context context, String key)
    {
        try
        {
            SharedPreferences pref = AppUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.remove(key);
            editor.commit();
        }
        catch (Exception e) { }
    }

    public static void putStringPref(Context context, String key, String value)
    {
        try
        {
            SharedPreferences pref = getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString(key, value);
            editor.commit();
        }
        catch (Exception e) { }
    }

    /**
     * Uses the system ANDROID_ID when it has at least 4 characters. Otherwise it uses an id kept
     * in preferences, and if that is missing too it creates one from the current time in
     * milliseconds. The result is passed to IdFormatter.concat with the "AndroidID_" prefix.
     */
    public static String getAndroidId(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidId == null || androidId.length() < 4)
        {
            androidId = null;

            String androidIdKey = "YAN_TIME_ANDROID_ID";

            try
            {
                androidId = getPrefs(context).getString(androidIdKey, null);
            }
            catch (Exception e) { }

            if (androidId == null || androidId.length() < 4)
            {
                androidId = String.valueOf(System.currentTimeMillis());

                // Saving the generated id makes later calls return the same value instead of a new
                // timestamp.
                putStringPref(context, androidIdKey, androidId);
            }
        }

        return IdFormatter.concat("AndroidID_", androidId);
    }

    /**
     * The boolean is kept as int 1 or 0 under the same key that getIntPref reads. A stored 1 reads
     * as true and any other stored int as false; a missing key with default true gives
     * getIntPref's default 1, which reads as true.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue)
    {
        try
        {
            return getIntPref(context, defaultValue ? 1 : 0, key) == 1;
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Exception e) { }
        }
    }

    /**
     * Below API 33 the result is false. From API 33 on, the first inner branch applies and the
     * result is shouldShowRequestPermissionRationale for POST_NOTIFICATIONS. Because permission
     * holds that same name, only the SDK test decides, and an exception returns true.
     */
    public static boolean canRequestNotificationPermission(Activity activity)
    {
        try
        {
            String permission = "android.permission.POST_NOTIFICATIONS";
            int sdk = Build.VERSION.SDK_INT;

            boolean granted = false;

            if (sdk >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission))
            {
                if (sdk >= Build.VERSION_CODES.S_V2)
                {
                    granted = activity.shouldShowRequestPermissionRationale(permission);
                }
                else if (sdk == Build.VERSION_CODES.S)
                {
                    granted = activity.shouldShowRequestPermissionRationale(permission);
                }
                else if (sdk >= Build.VERSION_CODES.M)
                {
                    granted = activity.shouldShowRequestPermissionRationale(permission);
                }
            }

            return granted;
        }
        catch (Exception e)
        {
            // ignore
        }

        return true;
    }

    /**
     * Returns whether the input method manager reports a view accepting text. If the lookup
     * throws, it returns true.
     */
    public static boolean isImeAcceptingText(Context context)
    {
        try
        {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            return manager.isAcceptingText();
        }
        catch (Exception e) {

        }

        return true;
    }
}
