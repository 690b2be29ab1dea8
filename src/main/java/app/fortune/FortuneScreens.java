/*
 * Builds the intents that open each screen, logging a page view to the server as each one is made,
 * and assembles the result page of a content from card pieces stacked in a vertical layout. Every
 * server call goes through serverUrl, which adds the device's fields and hex-encodes each value.
 * sendLog does not read the reply, while syncUserQuestion reads it and first looks for the marker
 * line. The ad policy fields are static and shared: FetchTimeoutTask writes them from the config,
 * and hasAdReady and initAdControllers read the rotations to find or load ad controllers.
 * readSections turns a content type, its tab and the '|'-separated param into title and text pairs
 * from the database, and buildResultScreen lays those pairs out between the user card, the tabs
 * and the buttons.
 */
package app.fortune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.ui.AdConfigHelper;
import ads.ui.AdSdkConfig;
import ads.ui.AdSdkLauncher;
import ads.ui.AdUnitIds;
import ads.ui.FacebookInterstitial;
import ads.ui.RewardedAdController;
import ads.ui.RewardedInterstitialController;
import app.store.StoreLink;
import com.dratetia.jalun.AdScreenActivity;
import com.dratetia.jalun.ContentsViewActivity;
import com.dratetia.jalun.DreamMainActivity;
import com.dratetia.jalun.FreeLuckPickActivity;
import com.dratetia.jalun.PreviewActivity;
import com.dratetia.jalun.R;
import com.dratetia.jalun.TarotChoiceActivity;
import com.dratetia.jalun.UserAddActivity;
import com.dratetia.jalun.UserListActivity;
import model.UserInfo;
import ui.AdContainer;
import ui.CardView;
import ui.LayoutUtil;
import ui.LineWrapTextView;
import ui.ScrollContainer;
import ui.compat.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's screens and server: the intents that open each screen with its extras, the card
 * layout pieces the screens share, the result pages, the picture sets, the log and user question
 * calls to the server, and the ad policy that the intro's config sets.
 */
public final class FortuneScreens {
    /** The app's server; HttpFetchThread may point it at another host. */
    public static final String SERVER = "https://www.fortune-app.example";
    /**
     * Sent hex-encoded as the service field of every server url.
     */
    public static final String SERVICE = "10";

    /**
     * Text of the last exception caught by a server call; these calls return false or a status
     * instead of throwing, so this field is the only record of the cause.
     */
    public static String lastError = null;
    /** User list titles by list type: the user, the partner, the user before a result. */
    public static final String[] menuTitles = {"사용자 목록", "상대방 선택", "사용자 선택"};

    // Ad policy, from the intro's config.
    public static boolean checkLimit = true;
    /** Seconds that must pass between two ad screens. */
    public static int purchaseLevel = 0;
    /** Every displayMode-th eligible request shows an ad; never 0. */
    public static int displayMode = 1;
    public static int currentRetry = 0;
    public static int selectedIndex = 0;
    public static int adIndex = 0;
    public static boolean specialModeOn = true;
    /** A tab switch on a result opens the new tab directly instead of through the ad screen. */
    public static boolean logEnabled = false;
    /** Ad types in the order they are shown: 100 Tnk, 200 and 201 AdMob, 202 rewarded, 203 rewarded interstitial, 300 Audience Network, 400 AdPopcorn. */
    public static int[] adRotation = {200, 201};
    /**
     * Used by hasAdReady for content types outside 10 to 80, and loaded by initAdControllers
     * together with adRotation.
     */
    public static int[] adRotationThird = {200, 300};
    public static int[] adRotationAlt = {201, 300, 400, 100};
    public static int[] adRotationDefault = {201, 300, 400, 100};
    /** Tnk publisher id and placement. */
    public static String[] screenNames = {"YOUR_TNK_PUBLISHER_ID", "YOUR_TNK_PLACEMENT_ID"};
    /** Native ads in result lists, and the slot they take. */
    public static boolean adEnabled = false;
    public static int adDelay = 0;

    // Pictures of the picks and cards.
    public static final int[] adDrawables = {R.drawable.pick_gradient_1, R.drawable.pick_gradient_2};
    public static final int[] monthDrawables = {R.drawable.pick_number_1, R.drawable.pick_number_2, R.drawable.pick_number_3,
            R.drawable.pick_number_4, R.drawable.pick_number_5, R.drawable.pick_number_6, R.drawable.pick_number_7,
            R.drawable.pick_number_8, R.drawable.pick_number_9};
    public static final int[] dayDrawables = {R.drawable.pick_day_1, R.drawable.pick_day_2, R.drawable.pick_day_3,
            R.drawable.pick_day_4, R.drawable.pick_day_5, R.drawable.pick_day_6, R.drawable.pick_day_7, R.drawable.pick_day_8};
    public static final int[] zodiacDrawables = {R.drawable.zodiac_01, R.drawable.zodiac_02, R.drawable.zodiac_03,
            R.drawable.zodiac_04, R.drawable.zodiac_05, R.drawable.zodiac_06, R.drawable.zodiac_07, R.drawable.zodiac_08,
            R.drawable.zodiac_09, R.drawable.zodiac_10, R.drawable.zodiac_11, R.drawable.zodiac_12};
    public static final int[] starDrawables = {R.drawable.star_01, R.drawable.star_02, R.drawable.star_03, R.drawable.star_04,
            R.drawable.star_05, R.drawable.star_06, R.drawable.star_07, R.drawable.star_08, R.drawable.star_09,
            R.drawable.star_10, R.drawable.star_11, R.drawable.star_12};
    /**
     * Four pictures in the order A, B, O, AB.
     */
    public static final int[] profileDrawables = {R.drawable.blood_a, R.drawable.blood_b, R.drawable.blood_o, R.drawable.blood_ab};
    /**
     * Twenty-two cards, indexes 0 to 21, the same range readSections accepts for a love tarot
     * pick.
     */
    public static final int[] tarotDrawables = {R.drawable.tarot_00, R.drawable.tarot_01, R.drawable.tarot_02, R.drawable.tarot_03,
            R.drawable.tarot_04, R.drawable.tarot_05, R.drawable.tarot_06, R.drawable.tarot_07, R.drawable.tarot_08,
            R.drawable.tarot_09, R.drawable.tarot_10, R.drawable.tarot_11, R.drawable.tarot_12, R.drawable.tarot_13,
            R.drawable.tarot_14, R.drawable.tarot_15, R.drawable.tarot_16, R.drawable.tarot_17, R.drawable.tarot_18,
            R.drawable.tarot_19, R.drawable.tarot_20, R.drawable.tarot_21};

    // ---- Intents

    public static Intent createSimpleIntent(Context context, Class<?> screen) {
        // Every intent built here logs a page view first, so the log is sent when the intent is
        // made even if the screen is never started; -1 marks a type or tab that does not apply.
        sendPageViewLog(context, screen, -1, null, -1, null);
        return new Intent(context, screen);
    }

    public static Intent createScreenIntent(Context context, Class<?> screen) {
        return createSimpleIntent(context, screen);
    }

    /**
     * Shared base of the content intents: it logs the page view, then sets the content type and,
     * only when one is given, the param, so a null param leaves the extra out altogether.
     */
    private static Intent contents(Context context, Class<?> screen, int type, String param) {
        sendPageViewLog(context, screen, type, param, -1, null);
        Intent intent = new Intent(context, screen);
        intent.putExtra("PARAM_NAME_CONTENTS_TYPE", type);
        if (param != null)
            intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);
        return intent;
    }

    /**
     * Carries the content type and param along with the user id and the two flags, so the user add
     * screen receives the content it was opened for.
     */
    public static Intent createUserAddIntent(Context context, int userId, boolean partnerSelect, boolean forwardPreview, int type, String param) {
        return contents(context, UserAddActivity.class, type, param).putExtra("PARAM_NAME_USER_ID", userId)
                .putExtra("PARAM_NAME_PARTNER_SELECT", partnerSelect).putExtra("PARAM_NAME_FORWARD_PREVIEW", forwardPreview);
    }

    public static Intent createUserListIntent(int listType, int type, Context context, String param) {
        return contents(context, UserListActivity.class, type, param).putExtra("PARAM_NAME_USERLIST_TYPE", listType);
    }

    public static Intent createFreeLuckPickIntent(int type, Context context, String param) {
        return contents(context, FreeLuckPickActivity.class, type, param);
    }

    public static Intent createTarotChoiceIntent(int type, Context context, String param) {
        return contents(context, TarotChoiceActivity.class, type, param);
    }

    public static Intent createPreviewIntent(Context context, int type, String param, boolean dateSelect, boolean isCallback) {
        return contents(context, PreviewActivity.class, type, param).putExtra("PARAM_NAME_DATE_SELECT", dateSelect)
                .putExtra("PARAM_NAME_IS_CALLBACK", isCallback);
    }

    public static Intent createSajuPreviewIntent(Context context, int year, int month, int day, boolean dateSelect, boolean isCallback) {
        // The param packs the date as year|month|day, so 2024, 3 and 5 give "2024|3|5" under type
        // 10, the same '|' form that buildResultScreen splits.
        return createPreviewIntent(context, 10, year + "|" + month + "|" + day, dateSelect, isCallback);
    }

    public static Intent createWeeklyPreviewIntent(Context context, int year, int month, int day, boolean dateSelect) {
        return createPreviewIntent(context, 20, year + "|" + month + "|" + day, dateSelect, false);
    }

    public static Intent createMonthPreviewIntent(Context context, int year, int month, boolean dateSelect) {
        // Only year and month are packed, as "2024|3", under type 30.
        return createPreviewIntent(context, 30, year + "|" + month, dateSelect, false);
    }

    public static Intent createDreamMainIntent(Context context, int searchType, int tab) {
        // Logged as type 90 with the tab, but the intent carries no content type extra, only the
        // search type and the tab.
        sendPageViewLog(context, DreamMainActivity.class, 90, null, tab, null);
        return new Intent(context, DreamMainActivity.class).putExtra("PARAM_NAME_DREAM_SEARCH_TYPE", searchType)
                .putExtra("PARAM_NAME_CONTENTS_TAB", tab);
    }

    public static Intent createAdScreenIntent(Context context, int type, String param, int tab, boolean isCallback) {
        // Carries the same type, param and tab extras as the result intent, without a user id.
        return contents(context, AdScreenActivity.class, type, param).putExtra("PARAM_NAME_CONTENTS_TAB", tab)
                .putExtra("PARAM_NAME_IS_CALLBACK", isCallback);
    }

    /** The result page of a content for a user. */
    public static Intent createResultIntent(Context context, int type, String param, int userId, int tab, boolean isCallback) {
        // The user id goes under PARAM_NAME_LUCK_USER, and the tab is what the result page hands
        // to FortuneCategory as the current tab.
        return contents(context, ContentsViewActivity.class, type, param).putExtra("PARAM_NAME_LUCK_USER", userId)
                .putExtra("PARAM_NAME_CONTENTS_TAB", tab).putExtra("PARAM_NAME_IS_CALLBACK", isCallback);
    }

    public static Intent createUserPreviewIntent(Context context, int type, String param, int userId, int tab, boolean isCallback) {
        return createResultIntent(context, type, param, userId, tab, isCallback);
    }

    // ---- Titles

    public static String getMenuTitle(int type, int year, int month, int day) {
        switch (type) {
            // A month above 0 names the date, so month 3 and day 5 give "3월 5일 운세"; a month of 0
            // or less falls back to the generic title.
            case 10: return month > 0 ? month + "월 " + day + "일 운세" : "오늘의 운세";
            case 20: return "주간 운세";
            case 30: return month > 0 ? year + "년 " + month + "월 운세" : "월간 운세";
            // Types 40 and 70 test the year instead, so year 0 gives the title without a year.
            case 40: return year > 0 ? year + "년 신년운세" : "신년운세";
            case 50: return "평생 사주";
            case 60: return "인생 대운";
            case 70: return year > 0 ? year + "년 토정비결" : "토정비결";
            case 80: return "궁합";
            case 90: return "꿈해몽";
            case 100: return "행운의 카드";
            case 110: return "오늘의 행운";
            case 120: return "띠별 운세";
            case 130: return "별자리 운세";
            case 140: return "별자리 궁합";
            case 150: return "띠 궁합";
            case 160: return "혈액형 궁합";
            case 170: case 180: return "심리테스트";
            case 190: return "성격 테스트";
            case 230: return "타로";
            case 240: case 241: return "연애 타로";
            // Any code not listed gets the generic title, so an unknown type still shows a
            // heading.
            default: return "운세";
        }
    }

    public static String getTitle(int type, int year, int month, int day) {
        return getMenuTitle(type, year, month, day);
    }

    // ---- Card layout pieces (sizes in du)

    public static LinearLayout addContentLayout(ScrollContainer scrollView, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 du of side padding; width -1 fills the scroll view and height -2 wraps the cards.
        layout.setPadding(LayoutUtil.toPx(24), 0, LayoutUtil.toPx(24), 0);
        scrollView.addView(layout, new ScrollContainer.LayoutParams(-1, -2));
        return layout;
    }

    /**
     * A bare TextView serves as a strip that shows the drawable at full width and at the given
     * height in du.
     */
    private static void addPiece(LinearLayout layout, Context context, int drawable, int height) {
        TextView piece = new TextView(context);
        piece.setBackgroundResource(drawable);
        layout.addView(piece, new LinearLayout.LayoutParams(-1, LayoutUtil.toPx(height)));
    }

    /** The top edge of a card. */
    public static void addThinDivider(LinearLayout layout, Context context) {
        // A card is this top edge, then addPaddedLayout's body, then addFooterDivider, each added
        // in that order to the same layout so that the three backgrounds join.
        addPiece(layout, context, R.drawable.bg_card_top, 24);
    }

    /** The bottom edge of a card. */
    public static void addFooterDivider(LinearLayout layout, Context context) {
        addPiece(layout, context, R.drawable.bg_card_bottom, 24);
    }

    /** A line across a card. */
    public static void addWideDivider(LinearLayout layout, Context context) {
        addPiece(layout, context, R.drawable.line_horizontal_feeling, 2);
    }

    public static void addSeparator(LinearLayout layout, Context context) {
        addWideDivider(layout, context);
    }

    public static void addSpace(int height, LinearLayout layout, Context context) {
        ViewUtil.addSpacer(layout, height, context);
    }

    /** The body of a card. */
    public static LinearLayout addPaddedLayout(LinearLayout layout, Context context) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundResource(R.drawable.bg_card_middle);
        body.setPadding(LayoutUtil.toPx(24), 0, LayoutUtil.toPx(24), 0);
        layout.addView(body, new LinearLayout.LayoutParams(-1, -2));
        return body;
    }

    public static LinearLayout addInnerLayout(LinearLayout layout, Context context) {
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setPadding(LayoutUtil.toPx(24), 0, LayoutUtil.toPx(24), 0);
        layout.addView(inner, new LinearLayout.LayoutParams(-1, -2));
        return inner;
    }

    public static LinearLayout addCardLayout(LinearLayout layout, Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        layout.addView(card, new LinearLayout.LayoutParams(-1, -2));
        return card;
    }

    public static TextView addSubtitle(String text, LinearLayout layout, Context context, int top, int bottom) {
        TextView title = new TextView(context);
        // Drawn at size 48, above the 42 of addWrappedText, so titles stand out from the body
        // text.
        ViewUtil.styleText(title, text, Color.BLACK, 1, Gravity.LEFT | Gravity.TOP, 48, new Rect(0, top, 0, bottom));
        layout.addView(title, new LinearLayout.LayoutParams(-1, -2));
        return title;
    }

    /** Justified text with padding on each side. */
    public static TextView addWrappedText(String text, LinearLayout layout, Context context, int left, int top, int right, int bottom) {
        // The cast requires an Activity as context, not an application context.
        LineWrapTextView view = new LineWrapTextView((Activity) context);
        // Null text is shown as empty.
        ViewUtil.styleText(view, text == null ? "" : text, Color.BLACK, 0, Gravity.LEFT | Gravity.TOP, 42, new Rect(left, top, right, bottom));
        layout.addView(view, new LinearLayout.LayoutParams(-1, -2));
        return view;
    }

    // ---- Server

    /** Query values travel as hex of their UTF-8 bytes. */
    public static String encryptToHex(String text) {
        if (text == null)
            return "";
        StringBuilder hex = new StringBuilder();
        // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives exactly two
        // lowercase digits: "A" becomes "41", and a two-byte character gives four digits.
        for (byte b : text.getBytes(StandardCharsets.UTF_8))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The inverse of encryptToHex; text that is not hex comes back as it is. */
    public static String decryptText(String hex) {
        // Odd length or any non-hex character returns the input unchanged, so a plain reply from
        // the server still reaches the marker check; "4142" becomes "AB".
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*"))
            return hex;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 2)
            bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The url of an endpoint with the device's fields and the given pairs, every value hex-encoded. */
    public static String serverUrl(Context context, String endpoint, String... pairs) {
        // Keys are appended as given and only the values are hex-encoded, including the device id,
        // the store's vendor type and SERVICE.
        StringBuilder url = new StringBuilder(SERVER).append("/orient/").append(endpoint)
                .append("?deviceID=").append(encryptToHex(app.lang.AppUtils.getAndroidId(context)))
                .append("&vendor=").append(encryptToHex(String.valueOf(StoreLink.JALUN_STORE.type)))
                .append("&service=").append(encryptToHex(SERVICE));
        // Pairs are read as key, value, key, value; the bound i + 1 < length drops a trailing key
        // that has no value, so ("mode", "3", "key") appends only mode.
        for (int i = 0; i + 1 < pairs.length; i += 2)
            url.append('&').append(pairs[i]).append('=').append(encryptToHex(pairs[i + 1]));
        return url.toString();
    }

    private static void sendLog(Context context, String kind, String... pairs) {
        try {
            // The kind pair goes in front of the caller's pairs, so in every log url kind comes
            // first after the device fields.
            String[] all = new String[pairs.length + 2];
            all[0] = "kind";
            all[1] = kind;
            System.arraycopy(pairs, 0, all, 2, pairs.length);
            // The reply is not read here; only an exception thrown while building or starting the
            // request is caught, and it goes into lastError.
            app.lang.AppUtils.startFetch(serverUrl(context, "log.jsp", all));
        } catch (Exception e) {
            lastError = e.toString();
        }
    }

    public static void sendPageViewLog(Context context, Class<?> screen, int type, String param, int tab, Object unused) {
        // A null param is logged as the text "null", because String.valueOf turns null into that
        // text.
        sendLog(context, "page", "screen", screen.getSimpleName(), "type", String.valueOf(type), "param", String.valueOf(param),
                "tab", String.valueOf(tab));
    }

    public static void sendErrorReport(Context context, String message) {
        sendLog(context, "error", "message", message, "version", app.lang.AppUtils.getAppVersion(context));
    }

    /** The in-app review was asked for. */
    public static void sendRetryLog(Context context) {
        // Sends the step that the config set under review_step.
        sendLog(context, "review", "step", String.valueOf(AppUtils.ratingStep));
    }

    /** The daily reminder setting. */
    public static void sendSubscribeLog(Context context) {
        // Reads the state, hour and minute from AppUtils at the moment of sending.
        sendLog(context, "subscribe", "state", String.valueOf(AppUtils.getSubscribeState(context)),
                "hour", String.valueOf(AppUtils.getSubscribeHour(context)), "minute", String.valueOf(AppUtils.getSubscribeMinute(context)));
    }

    /** An ad shown (action 0) or clicked (1). */
    public static void sendAdvertiseLog(int adType, int action, int type, String param, int tab, String loadTime, boolean shown, Context context) {
        // loadTime is sent as given, and shown is sent as 1 or 0.
        sendLog(context, "ad", "adType", String.valueOf(adType), "action", String.valueOf(action), "type", String.valueOf(type),
                "param", String.valueOf(param), "tab", String.valueOf(tab), "loadTime", loadTime, "shown", shown ? "1" : "0");
    }

    /** The paid value of an ad. */
    public static void sendPlayLog(int adType, long loadTime, String source, String currency, long micros, int precision, Context context) {
        sendLog(context, "play", "adType", String.valueOf(adType), "loadTime", String.valueOf(loadTime), "source", source,
                "currency", currency, "micros", String.valueOf(micros), "precision", String.valueOf(precision));
    }

    /**
     * The user's questions on the server. Mode 3 lists them into AppUtils.pendingRecords, 0 marks
     * the answer of question key read, 1 deletes question key and 2 deletes all of this device's.
     * False when the server does not answer or refuses.
     */
    public static boolean syncUserQuestion(Context context, int mode, String key) {
        try {
            // A null key is sent as an empty string.
            byte[] reply = app.lang.AppUtils.fetchBytes(serverUrl(context, "user_question_sync.jsp", "mode", String.valueOf(mode),
                    "key", key == null ? "" : key));
            String text = decryptText(new String(reply, StandardCharsets.UTF_8).trim());
            // A reply without the marker at the start counts as a refusal, and pendingRecords
            // stays as it was.
            if (!text.startsWith("YAN_RESULT_OK"))
                return false;
            // Only mode 3 reads past the marker; the list is cleared only after the marker was
            // seen, so a failed sync keeps the previous list.
            if (mode == 3) {
                // After the marker, a line a question: key, question, answer ("NULL Param" while
                // there is none) and whether it was read, separated by tabs.
                AppUtils.pendingRecords.clear();
                String[] lines = text.split("\n");
                for (int i = 1; i < lines.length; i++) {
                    // The -1 limit keeps empty trailing fields, so a line with an empty read flag
                    // still has four fields; lines with fewer fields are skipped.
                    String[] f = lines[i].split("\t", -1);
                    // Each record stores question, key, answer and read flag at indexes 1, 2, 3
                    // and 5, with "NULL Param" in slots 0 and 4.
                    if (f.length >= 4)
                        AppUtils.pendingRecords.add(new String[]{"NULL Param", f[1], f[0], f[2], "NULL Param", f[3]});
                }
            }
            return true;
        } catch (Exception e) {
            lastError = e.toString();
            return false;
        }
    }

    // ---- Ads

    public static void saveAdScreenStatus(Context context, boolean shown) {
        // Stored as 1 or 0 under CONFIG_NAME_AD_SCREEN_STATUS.
        app.lang.AppUtils.putIntPref(context, shown ? 1 : 0, "CONFIG_NAME_AD_SCREEN_STATUS");
    }

    /** The position in the sequential rotation; it starts over after a day. */
    public static int getAdScreenIndex(Context context) {
        // With no stored time, the default 0 is always more than a day in the past, so a device
        // that never saved an index gets -1.
        long time = app.lang.AppUtils.getLongPref(context, "CONFIG_NAME_AD_SCREEN_INDEX_TIME", 0);
        // 24 * 60 * 60 * 1000L is 86,400,000 ms; the L makes it a long to match the subtraction.
        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000L)
            return -1;
        return app.lang.AppUtils.getIntPref(context, -1, "CONFIG_NAME_AD_SCREEN_INDEX_VALUE");
    }

    /** The fortunes of a user's birth data (10 to 80) take their ads in the persisted sequence. */
    public static boolean isSpecialType(int type) {
        return type >= 10 && type <= 80;
    }

    /** Whether an ad of the content's rotation is loaded. */
    public static boolean hasAdReady(Activity activity, int type) {
        // Types 10 to 80 search adRotation and all others search adRotationThird; the first loaded
        // controller ends the search.
        for (int adType : isSpecialType(type) ? adRotation : adRotationThird) {
            ViewUtil controller = getAdController(activity, adType);
            // The null check skips ad types that getAdController does not know, such as a code
            // sent by the config, and a 202 whose instance field holds null.
            if (controller != null && controller.isActive())
                return true;
        }
        return false;
    }

    /** The controller of an ad type, loading it when it has none; null for an unknown type. */
    public static ViewUtil getAdController(Activity activity, int adType) {
        // Types 100, 200, 201, 300 and 400 call getInstance with the activity, 203 calls
        // getInstance without it, and 202 reads a static field directly instead of asking for an
        // instance.
        switch (adType) {
            case 100: return AdConfigHelper.getInstance(activity);
            case 200: return AdSdkLauncher.getInstance(activity);
            case 201: return AdUnitIds.getInstance(activity);
            case 202: return RewardedAdController.instance;
            case 203: return RewardedInterstitialController.getInstance();
            case 300: return FacebookInterstitial.getInstance(activity);
            case 400: return AdSdkConfig.getInstance(activity);
            default: return null;
        }
    }

    /** Starts loading the ads of every rotation, unless the user pays for no ads. */
    public static void initAdControllers(Activity activity) {
        // Checked before any controller is asked for, so a subscribed user loads no ad here at
        // all.
        if (SubscriptionState.getInstance(activity).isSubscribed())
            return;
        // Only adRotation and adRotationThird are walked; the result of each call is dropped
        // because the call itself starts the load.
        for (int[] rotation : new int[][]{adRotation, adRotationThird}) {
            for (int adType : rotation)
                getAdController(activity, adType);
        }
    }

    // ---- Result pages

    private static int dayIndex(int[] date) {
        // The day count of a date from CalendarUtil's base; readSections uses the differences
        // between counts and the last digit of a count.
        return model.CalendarUtil.baseDayOffset(date[0], date[1], date[2], null);
    }

    /**
     * Builds the result page of a content into the scroll view: the user and the four pillars,
     * the tabs of its categories (ids 201 on), the texts read from orient.db (sized by the font
     * menu), and the buttons that lead on. The code gives no rule for which row a fortune reads,
     * so the plainest ones are taken from the sexagenary day of the birth (and of the date):
     * DAILY_LUCK and WEEKLY_LUCK num: the days from the birth day's pillar to the date's (or the
     * week's Monday's), modulo 60; MONTHLY_LUCK num: year * 12 + month + the birth day's pillar,
     * modulo 120; TOJUNG code: the three 토정비결 numbers from the age, the birth month and the birth
     * day with the year; HARMONY_ANALYZE: the tab as ctg (20 on for type 60), the sex and the birth
     * day's stem; HARMONY_LIGHT: the tab as ctg and the man's and woman's day stems, and HARMONY
     * their 띠; the free picks: HARMONY_LIGHT with the type (plus the tab) as ctg and the picks.
     */
    public static void buildResultScreen(int type, int year, int month, int day, UserInfo user, UserInfo partner, int tab,
            ScrollContainer scrollView, AdContainer rootLayout, ContentsViewActivity activity, View.OnClickListener listener) {
        rootLayout.addView(scrollView, text.LayoutParamsFactory.create(144, 0, 144, 1080));
        LinearLayout content = addContentLayout(scrollView, activity);
        FortuneDatabase db = FortuneDatabase.getInstance(activity);
        // contentsParam is split on '|': "12|3" gives first 12 and second 3, and a missing or
        // non-numeric part becomes -1.
        String[] params = app.lang.AppUtils.splitString(activity.contentsParam == null ? "" : activity.contentsParam, "|");
        int first = params != null && params.length > 0 ? app.lang.AppUtils.parseIntOr(-1, params[0]) : -1;
        int second = params != null && params.length > 1 ? app.lang.AppUtils.parseIntOr(-1, params[1]) : -1;

        // FortuneCategory works out the tab labels, their number and the current tab from the type
        // and the tab extra.
        FortuneCategory category = new FortuneCategory(type, tab, false);
        boolean personal = type >= 10 && type <= 80;
        // Types 10 to 80 open with the user card, and type 80 shows the partner as well.
        if (personal)
            addUserCard(content, activity, listener, user, partner, type == 80);
        // A content with a single category gets no tab row and uses its menu title as the label.
        if (category.itemCount > 1)
            addTabs(content, activity, listener, category);

        addThinDivider(content, activity);
        LinearLayout body = addPaddedLayout(content, activity);
        addSpace(24, body, activity);
        String label = category.itemCount > 1 ? category.currentLabel : getMenuTitle(type, year, month, day);
        // The scale from the font menu is set on each text after styleText, so it replaces the
        // size 42 set there.
        float textSize = AppUtils.getFontScale(activity);
        java.util.List<String[]> sections = readSections(type, year, month, day, user, partner, category.currentIndex, first, second, db);
        for (String[] section : sections) {
            addSubtitle(section[0] == null ? label : section[0], body, activity, 24, 12);
            addWrappedText(section[1], body, activity, 0, 12, 0, 24).setTextSize(textSize);
        }
        addSpace(24, body, activity);
        addFooterDivider(content, activity);
        addSpace(36, content, activity);
        // A psychotest page lists the other questions of its set, 0 for 170 and 1 for 180, leaving
        // out the one shown; each button's param is "type|id", the form split above.
        if (type == 170 || type == 180)
            for (Object other : db.getPsychotestQuestions(type == 170 ? 0 : 1))
                if (((Question) other).id != first)
                    addButton(content, activity, listener, 1061, ((Question) other).text).setParam(type + "|" + ((Question) other).id);
        // The length check skips the not-found fallback, which has only two entries, so the
        // related list appears only when a dream row was read.
        if (type == 90 && sections.get(0).length > 2)
            // the other dreams of its category: the first word of the dream row's ctg_keyword ("/동물/뱀/")
            for (Object other : db.searchDreamList(null, new String[]{app.lang.AppUtils.splitString(sections.get(0)[2], "/")[1]}, -1))
                if (((MenuItem) other).itemId != first)
                    addButton(content, activity, listener, 1042, ((MenuItem) other).text).setParam(String.valueOf(((MenuItem) other).itemId));

        // Dated contents get a next button; type 70's label speaks of twelve years later, and 70
        // gets no other-date button.
        if (type == 10 || type == 20 || type == 30 || type == 40 || type == 70) {
            addButton(content, activity, listener, 401, type == 10 ? "다음날 운세" : type == 20 ? "다음주 운세"
                    : type == 30 ? "다음달 운세" : type == 40 ? "다음해 운세" : "12년 뒤 토정비결");
            if (type != 70)
                addButton(content, activity, listener, 402, "다른 날짜 보기");
        }
        // Every result page ends with the same three shortcuts.
        addButton(content, activity, listener, 1001, "오늘의 운세");
        addButton(content, activity, listener, 1041, "꿈해몽");
        addButton(content, activity, listener, 1051, "타로");
        addSpace(36, content, activity);
    }

    private static CardView addButton(LinearLayout layout, Context context, View.OnClickListener listener, int id, String label) {
        CardView button = new CardView((Activity) context);
        button.setBackgroundResource(2131165302);
        // The listener receives the click under this id, which buildResultScreen chooses for each
        // button.
        ViewUtil.setClickListener(button, id, listener);
        TextView text = new TextView(context);
        ViewUtil.styleText(text, label, Color.BLACK, 1, Gravity.CENTER, 42, new Rect(0, 0, 0, 0));
        button.addView(text, new android.widget.FrameLayout.LayoutParams(-1, -1));
        // Each button is 144 du high with 12 du above it, so the buttons stack with a gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, LayoutUtil.toPx(144));
        params.topMargin = LayoutUtil.toPx(12);
        layout.addView(button, params);
        return button;
    }

    private static void addUserCard(LinearLayout content, ContentsViewActivity activity, View.OnClickListener listener,
            UserInfo user, UserInfo partner, boolean withPartner) {
        addThinDivider(content, activity);
        LinearLayout card = addPaddedLayout(content, activity);
        // The partner is shown only for type 80, and only when one was chosen; otherwise the user
        // is shown alone.
        for (UserInfo person : withPartner && partner != null ? new UserInfo[]{user, partner} : new UserInfo[]{user}) {
            addSubtitle(person.name + " 님 (" + (person.sex == 0 ? "남" : "여") + ")", card, activity, 24, 0);
            // birthTime is clamped to 0..12 before indexing BIRTH_TIMES, so an out-of-range value
            // shows the nearest entry instead of throwing.
            addWrappedText(person.getBirthdayText() + "  " + UserInfo.BIRTH_TIMES[Math.max(0, Math.min(12, person.birthTime))],
                    card, activity, 0, 12, 0, 12);
        }
        // The pillars are shown unless the CONFIG_NAME_MYUNGSIK_VIEW preference is off; only the
        // user's chart is drawn, never the partner's.
        if (app.lang.AppUtils.getBooleanPref(activity, "CONFIG_NAME_MYUNGSIK_VIEW", true)) {
            int[] birth = user.getSolarBirthday();
            // Each pillar is {stem, branch}, as indexes into STEMS (10 characters) and BRANCHES
            // (12 characters).
            int[][] pillars = model.CalendarUtil.monthMatrix(birth[0], birth[1], birth[2], user.birthTime);
            String[] names = {"년주", "월주", "일주", "시주"};
            StringBuilder chart = new StringBuilder();
            // Walks from the hour pillar at index 3 down to the year pillar at 0, so the chart
            // reads hour, day, month, year.
            for (int i = 3; i >= 0; i--) {
                // A birthTime above 11 leaves out the hour pillar, so only the values 0 to 11 give
                // four pillars.
                if (i == 3 && user.birthTime > 11)
                    continue;
                chart.append(names[i]).append(' ').append(STEMS.charAt(pillars[i][0])).append(BRANCHES.charAt(pillars[i][1])).append("   ");
            }
            addWrappedText("사주명식  " + chart.toString().trim(), card, activity, 0, 12, 0, 12);
        }
        LinearLayout row = new LinearLayout(activity);
        card.addView(row, new LinearLayout.LayoutParams(-1, -2));
        String[] labels = {"명식?", "명식", "다른 사용자", "사용자 목록", "사용자 추가"};
        // Click ids of the five buttons, in the same order as labels; weight 1 gives each an equal
        // share of the row.
        int[] ids = {103, 104, 1101, 1102, 1103};
        for (int i = 0; i < ids.length; i++) {
            TextView button = new TextView(activity);
            ViewUtil.styleText(button, labels[i], Color.BLUE, 0, Gravity.CENTER, 34, new Rect(0, 0, 0, 0));
            ViewUtil.setClickListener(button, ids[i], listener);
            row.addView(button, new LinearLayout.LayoutParams(0, LayoutUtil.toPx(96), 1));
        }
        addFooterDivider(content, activity);
        addSpace(24, content, activity);
    }

    private static void addTabs(LinearLayout content, ContentsViewActivity activity, View.OnClickListener listener, FortuneCategory category) {
        // Tabs fill rows of columns each: 5 tabs in 3 columns give a row of 3 and a row of 2, and
        // with weight 1 the two tabs in the last row each take half its width.
        int columns = category.columnCount();
        LinearLayout row = null;
        for (int i = 0; i < category.itemCount; i++) {
            // A new row starts at every multiple of columns, so row is set before the first tab is
            // added to it.
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                content.addView(row, new LinearLayout.LayoutParams(-1, LayoutUtil.toPx(120)));
            }
            TextView tab = new TextView(activity);
            boolean selected = i == category.currentIndex;
            ViewUtil.styleText(tab, category.displayItems[i], selected ? Color.WHITE : Color.BLACK, selected ? 1 : 0, Gravity.CENTER, 38,
                    new Rect(0, 0, 0, 0));
            tab.setBackgroundColor(selected ? Color.rgb(120, 80, 40) : Color.rgb(236, 226, 210));
            // Tab i reports its click as 201 + i, which tells the listener which category was
            // picked.
            ViewUtil.setClickListener(tab, 201 + i, listener);
            row.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
        }
        addSpace(24, content, activity);
    }

    /**
     * The ten heavenly stems and the twelve earthly branches, indexed by the pillar values.
     */
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    /** {title, text} pairs of a result; a null title takes the tab's label. A dream's pair carries its ctg_keyword third. */
    static java.util.List<String[]> readSections(int type, int year, int month, int day, UserInfo user, UserInfo partner, int tab,
            int first, int second, FortuneDatabase db) {
        java.util.List<String[]> sections = new java.util.ArrayList<>();
        // A null user leaves birthDay at 0.
        int[] birth = user != null ? user.getSolarBirthday() : null;
        int birthDay = birth != null ? dayIndex(birth) : 0;
        switch (type) {
            case 10:
            case 20: {
                // A weekly result counts from the first day of the date's week range, so every day
                // of one week reads the same row.
                int[] date = type == 10 ? new int[]{year, month, day}
                        : model.CalendarUtil.getWeekRanges(year, month, model.CalendarUtil.getWeekIndex(year, month, day))[0];
                // floorMod keeps num in 0..59 when the date's count is below the birth day's: 5 -
                // 58 gives 7, not -53.
                int num = Math.floorMod(dayIndex(date) - birthDay, 60);
                // The lookup returns a list and tab picks the entry, so tab must be below that
                // list's size.
                addLuck(sections, (type == 10 ? db.getDailyLuck(num) : db.getWeeklyLuck(num)).get(tab));
                break;
            }
            case 30:
                // For example 2024 * 12 + 3 + 7 is 24298, which leaves 58 modulo 120.
                addLuck(sections, db.searchGoodLuckDatums(Math.floorMod(year * 12 + month + birthDay, 120)).get(tab));
                break;
            case 40:
            case 70: {
                // Age counts the birth year as 1, so a user born in 1990 viewing 2024 is 35.
                int age = year - birth[0] + 1;
                // The digits stay in 1..8, 1..6 and 1..3; with age 35, year 2024, birth month 5
                // and day 10 they are 1 + 2059 mod 8 = 4, 1 + 2029 mod 6 = 2 and 1 + 2034 mod 3 =
                // 1, giving code 421.
                int code = (1 + Math.floorMod(age + year, 8)) * 100 + (1 + Math.floorMod(birth[1] + year, 6)) * 10
                        + (1 + Math.floorMod(birth[2] + year, 3));
                tojung.TojungRecord r = db.f_getTojung(code);
                // No row for the code leaves sections empty, so the not-found text is shown.
                if (r == null)
                    break;
                if (type == 70) {
                    sections.add(new String[]{"괘 " + r.code, r.summary});
                    sections.add(new String[]{r.chn, r.han});
                    sections.add(new String[]{"좋은 일", r.fortunate});
                    sections.add(new String[]{"조심할 일", r.unfortunate});
                } else if (tab == 5) {
                    for (int i = 0; i < r.months.length; i++)
                        sections.add(new String[]{(i + 1) + "월", r.months[i]});
                } else {
                    // Tabs 0 to 4 pick total, love, money, health or job; job has no guide, so
                    // only its text is added.
                    String[][] topics = {{r.total, r.totalGuide, r.totalGuidepoint}, {r.love, r.loveGuide, r.loveGuidepoint},
                            {r.money, r.moneyGuide, r.moneyGuidepoint}, {r.health, r.healthGuide, r.healthGuidepoint}, {r.job, null, null}};
                    sections.add(new String[]{null, topics[tab][0]});
                    if (topics[tab][1] != null)
                        sections.add(new String[]{"도움말", topics[tab][1] + "\n" + topics[tab][2]});
                }
                break;
            }
            case 50:
            case 60: {
                // The stem is the last digit of the birth day count; type 60 shifts the category
                // by 20, so both contents read the same table.
                ScoreRecord r = db.getHarmonyAnalyze((type == 60 ? 20 : 0) + tab, user.sex, birthDay % 10);
                if (r != null)
                    sections.add(new String[]{null, r.label});
                break;
            }
            case 80: {
                // Without a partner nothing is read, and the fallback text is shown.
                if (partner == null)
                    break;
                // Whoever has sex 0 is taken as the man, so the lookup order does not depend on
                // which of the two is the user.
                UserInfo man = user.sex == 0 ? user : partner, woman = user.sex == 0 ? partner : user;
                int[] manBirth = man.getSolarBirthday(), womanBirth = woman.getSolarBirthday();
                ScoreRecord r = db.getHarmonyLight(tab, dayIndex(manBirth) % 10, dayIndex(womanBirth) % 10);
                if (r != null)
                    sections.add(new String[]{null, r.label});
                // Index [0][1] of each matrix is the year pillar's branch, the 띠; birth time 0 is
                // passed because the year pillar does not depend on the hour.
                int[][] years = {{model.CalendarUtil.monthMatrix(manBirth[0], manBirth[1], manBirth[2], 0)[0][1],
                        model.CalendarUtil.monthMatrix(womanBirth[0], womanBirth[1], womanBirth[2], 0)[0][1]}};
                String yearsText = db.getHarmonyText(tab, years);
                if (yearsText != null)
                    sections.add(new String[]{"띠로 보는 궁합", yearsText});
                break;
            }
            case 90: {
                String[] dream = db.getDreamText(first);
                if (dream != null)
                    sections.add(dream);
                break;
            }
            case 170:
            case 180: {
                // first is the question id and second the index of the chosen answer, checked
                // against the number of answers.
                Question question = db.getPsychotestQuestion(first);
                java.util.Vector answers = db.getPsychotestAnswers(first);
                if (question != null && second >= 0 && second < answers.size()) {
                    Question answer = (Question) answers.get(second);
                    sections.add(new String[]{question.text, answer.text});
                    sections.add(new String[]{"해석", answer.description});
                }
                break;
            }
            case 230: {
                // A value of 100 or more means the reversed card: 105 reads card 5 reversed, and 5
                // reads it upright.
                dailytarot.DailyTarot card = db.getDailyTarot(first % 100, first >= 100 ? 1 : 0);
                if (card == null)
                    break;
                // Tab 0 joins both meanings and the total; tabs 1 to 3 are love, money and health.
                String[] texts = {card.mean1 + "\n" + card.mean2 + "\n" + card.total, card.love, card.money, card.health};
                sections.add(new String[]{card.cardTitle + (first >= 100 ? " (역방향)" : " (정방향)"), texts[tab]});
                break;
            }
            case 240:
            case 241: {
                // Type 240 reads set 1 and type 241 reads set 2, with second as the question and
                // first as the drawn card, 0 to 21.
                app.typeface.TypefaceHolder question = db.getLoveTarot(type == 240 ? 1 : 2, second);
                if (question != null && first >= 0 && first < 22)
                    sections.add(new String[]{(String) question.viewRef, ((String[]) question.request)[first]});
                break;
            }
            default: {
                // The free picks: one pick (110, 120) or two.
                ScoreRecord r = db.getHarmonyLight(type + tab, first, Math.max(second, 0));
                if (r != null)
                    sections.add(new String[]{null, r.label});
            }
        }
        // Guarantees at least one pair, which buildResultScreen relies on when it reads
        // sections.get(0).
        if (sections.isEmpty())
            sections.add(new String[]{null, "운세 정보를 찾을 수 없습니다."});
        return sections;
    }

    private static void addLuck(java.util.List<String[]> sections, Object row) {
        // A missing row adds nothing.
        if (row == null)
            return;
        app.calendar.CalendarRecord r = (app.calendar.CalendarRecord) row;
        // The first two fields form the main text, and the last two form the 도움말 section.
        sections.add(new String[]{null, r.first + "\n\n" + r.second});
        sections.add(new String[]{"도움말", r.third + "\n" + r.fourth});
    }
}
