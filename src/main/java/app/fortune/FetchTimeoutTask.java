package app.fortune;

import android.app.Activity;
import android.view.View;

import com.dratetia.jalun.IntroActivity;

import app.lang.HttpFetchThread;
import provider.IntentProvider;

import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

/**
 * Kind 0: the intro's check of the app's config on the server; it fills what the screens read
 * and posts the outcome to the intro (FetchResultTask kind 0). Kind 1: the timeout of an
 * HttpFetchThread. Kinds 2 to 4: the delayed click of an IconButton or CardView, or the delayed
 * drawing of a LineWrapTextView, posted to the UI thread (DelayedTask 22 to 24).
 */
public final class FetchTimeoutTask extends TimerTask {
    /** The intro stays at least this long on screen. */
    public static final long MIN_INTRO_MILLIS = 500L;

    public final Object target;
    public final Activity activity;
    public final int kind;

    public FetchTimeoutTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        // Kinds 0 and 2 to 4 need a target that is an Activity, or a View whose context is an
        // Activity. Any other target leaves activity null.
        this.activity = target instanceof Activity ? (Activity) target
                : target instanceof View ? (Activity) ((View) target).getContext() : null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ScoreRecord result = checkConfig();
                // For example, if the config arrives 200 ms after the intro started, the wait is
                // 300 ms. If it takes 800 ms, the wait is -300 and is clamped to 0.
                long wait = IntroActivity.startTimeHolder.timestamp + MIN_INTRO_MILLIS - System.currentTimeMillis();
                app.lang.AppUtils.sleepQuietly(Math.max(0L, wait));
                // The timer thread must not touch views, so the outcome goes to the UI thread.
                activity.runOnUiThread(new FetchResultTask(this, result, 0));
                return;
            }
            case 1: {
                HttpFetchThread thread = (HttpFetchThread) target;
                // The timeout reaches the fetch thread as an exception naming the limit in
                // milliseconds.
                thread.enqueue(new Exception("timeout after " + thread.timeoutMs + " ms"));
                return;
            }
            default:
                // Kinds 2, 3 and 4 become DelayedTask 22, 23 and 24.
                activity.runOnUiThread(new DelayedTask(this, 20 + kind));
        }
    }

    /**
     * Asks the server for the config: a marker line, then a line per value, "key=value" with "\n"
     * for a line break in the value. Id 0 enters the main screen, 1 shows the config's notice
     * (label) with its buttons' actions (count, total), 2 is the network error.
     */
    public ScoreRecord checkConfig() {
        try {
            byte[] reply = app.lang.AppUtils.fetchBytes(FortuneScreens.serverUrl(activity, "config.jsp",
                    "version", app.lang.AppUtils.getAppVersion(activity)));
            String text = FortuneScreens.decryptText(new String(reply, StandardCharsets.UTF_8).trim());
            String[] lines = text.split("\n");
            // A reply without the marker counts as a network error.
            if (!lines[0].startsWith("YAN_RESULT_OK"))
                return new ScoreRecord(2);
            // The lists are cleared only after the marker check, so a refused reply keeps the
            // previous lists. They are then rebuilt from this reply alone.
            AppUtils.cachedRecords.clear();
            AppUtils.activeRecords.clear();
            ScoreRecord result = new ScoreRecord(0);
            for (int i = 1; i < lines.length; i++) {
                int eq = lines[i].indexOf('=');
                // Lines without '=' or with an empty key are skipped. The split is at the first
                // '=', so "a=b=c" gives key "a" and value "b=c".
                if (eq > 0)
                    apply(lines[i].substring(0, eq), lines[i].substring(eq + 1).replace("\\n", "\n"), result);
            }
            // the user's questions, so that the main screen can tell of a new answer
            FortuneScreens.syncUserQuestion(activity, 3, null);
            // The outcome of the question sync does not change the result.
            return result;
        } catch (Exception e) {
            FortuneScreens.lastError = e.toString();
            return new ScoreRecord(2);
        }
    }

    /**
     * Gives one element per comma-separated part, in order. An empty value still yields one
     * element, because String.split returns the whole string when nothing matches.
     */
    private static int[] ints(String value) {
        String[] parts = value.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            out[i] = app.lang.AppUtils.parseIntOr(0, parts[i].trim());
        return out;
    }

    /**
     * Keys apply in reply order. A repeated scalar key keeps its last value, and repeated "popup"
     * or "faq" lines append. Unknown keys are ignored.
     */
    private static void apply(String key, String value, ScoreRecord result) {
        // Parsed for every key, even for keys whose value is text.
        int number = app.lang.AppUtils.parseIntOr(0, value);
        switch (key) {
            // Once a notice is seen, id stays 1, and the intro shows the notice instead of the
            // main screen.
            case "notice": result.id = 1; result.label = value; break;
            case "notice_ok": result.count = number; break;
            case "notice_cancel": result.total = number; break;
            case "terms": AppUtils.cachedNames = new String[]{value}; break;
            case "popup": AppUtils.cachedRecords.add(value); break;
            case "faq": {
                // Limit 2 keeps any further tabs inside the answer. A line without a tab gets an
                // empty answer.
                String[] qa = value.split("\t", 2);
                AppUtils.activeRecords.add(new String[]{qa[0], "", qa.length > 1 ? qa[1] : ""});
                break;
            }
            case "popup_days": AppUtils.cachedValues = ints(value); break;
            case "special_view": AppUtils.sent = number == 1; break;
            case "store_open": AppUtils.loading = number == 1; break;
            case "calendar": AppUtils.enabled = number == 1; break;
            // A negative step leaves no review pending; 0 or more marks one pending.
            case "review_step": AppUtils.ratingStep = number; AppUtils.reviewPending = number >= 0; break;
            case "link": AppUtils.intentProvider = new IntentProvider(value); break;
            case "store_state": IntentProvider.defaultProvider.state = number; break;
            case "ad_check": FortuneScreens.checkLimit = number == 1; break;
            case "ad_seconds": FortuneScreens.purchaseLevel = number; break;
            // Clamped to at least 1, so an absent or zero value cannot make displayMode 0.
            case "ad_every": FortuneScreens.displayMode = Math.max(1, number); break;
            case "ad_counter": AppUtils.dirty = number == 1; break;
            case "ad_counter_max": AppUtils.maxRetries = number; break;
            case "ad_counter_seconds": AppUtils.timeoutSeconds = number; break;
            case "ad_special": FortuneScreens.specialModeOn = number == 1; break;
            case "ad_direct_tabs": FortuneScreens.logEnabled = number == 1; break;
            case "ad_rotation": FortuneScreens.adRotation = ints(value); break;
            case "ad_rotation_third": FortuneScreens.adRotationThird = ints(value); break;
            case "ad_rotation_alt": FortuneScreens.adRotationAlt = ints(value); break;
            case "ad_rotation_default": FortuneScreens.adRotationDefault = ints(value); break;
            default: break;
        }
    }
}
