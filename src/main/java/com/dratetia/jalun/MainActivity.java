/*
 * Builds and runs the home screen: a top bar of icon buttons above a scrolling column of colored
 * cards, where each button opens another content screen. onCreate keeps a single live home screen
 * through the static instance field. It then runs a one-time process setup (layout measurement,
 * database paths, typefaces, background consent check) and registers the referrer, database,
 * lifecycle and billing helpers. onResume rebuilds the whole layout each time, and that build may
 * also show queued notices and a notification-permission popup on a spaced-out schedule. onClick
 * turns each numeric view id into an intent for openScreen, while static flags such as
 * needsPermissionCheck and subscribeCallback carry state between this screen, other screens and
 * later lifecycle calls.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.ConsentInitThread;
import app.fortune.DelayedTask;
import app.fortune.DialogButtonListener;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.MainClickListener;
import app.fortune.NoAdsProducts;
import app.fortune.PermissionClickListener;
import app.fortune.SubscriptionState;
import app.fortune.UserStore;

import app.lang.InstallReferrerHandler;
import app.lang.ReferrerCallback;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.ActivityLifecycleTracker;
import ui.AppDialog;
import ui.BaseActivity;
import ui.IconButton;
import ui.AppLifecycleListener;
import ui.LayoutUtil;
import ui.RefreshListener;
import ui.ScrollContainer;

import model.CalendarUtil;
import text.LayoutParamsFactory;
import ui.compat.ViewUtil;
import app.store.StoreLink;
import app.billing.BillingManager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;

import java.util.Vector;


/**
 * Serves as its own click handler for every button it creates, as the ReferrerCallback given to
 * InstallReferrerHandler, and as the scroll-change listener that triggers the review request.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ReferrerCallback, AdResultListener, AppLifecycleListener, RefreshListener, ViewTreeObserver.OnScrollChangedListener {
    /**
     * Holds the home screen that last passed the duplicate check in onCreate; a later copy is
     * finished at once while this one is not destroyed, except on the subscribe-callback path,
     * which returns before that check.
     */
    public static MainActivity instance;
    /**
     * Set from the PARAM_NAME_SUBSCRIBE_CALLBACK extra being exactly 1 (missing counts as -1);
     * onCreate clears it after opening today's preview screen.
     */
    public static boolean subscribeCallback;
    /**
     * One-shot request consumed by onResume, which clears it and then either schedules the
     * subscribe alarms or shows the permission dialog.
     */
    public static boolean needsPermissionCheck;
    /**
     * Guards startBackgroundCheck so ConsentInitThread is started at most once while this static
     * flag stays set.
     */
    public static boolean checkStarted;
    public static ConsentInformation consentInformation;
    /**
     * Replaced with a new instance on every build; the old instance's scroll offset is read first
     * so the position carries over.
     */
    public ScrollContainer scrollView;
    /**
     * Menu dialog opened by the id 13 button, kept so that back press and layout changes can
     * dismiss it and clear the reference.
     */
    public AppDialog dialog;
    /**
     * Handed back to ViewUtil.resetRoot on each build, which returns the root to fill for this
     * pass.
     */
    public AdContainer rootLayout;
    /**
     * Boxed millisecond timestamps of taps on the hidden id 15 view, used for the five-tap gesture
     * in onClick.
     */
    public final Vector tapTimes;
    /**
     * Ensures the notice dialogs and the permission popup run at most once per activity instance,
     * even though buildMainLayout runs on every resume and refresh.
     */
    public boolean popupShown;
    public long lastStopTime;

    public MainActivity() {
        this.scrollView = null;
        this.dialog = null;
        this.rootLayout = null;
        this.tapTimes = new Vector();
        this.popupShown = false;
        this.lastStopTime = -1;
    }

    /**
     * Subscribed users return before the flag is set, so a later call made while not subscribed
     * can still start the thread.
     */
    public static void startBackgroundCheck(final BaseActivity activity) {
        if (SubscriptionState.getInstance(activity).isSubscribed()) {
            return;
        }
        if (!checkStarted) {
            checkStarted = true;
            new ConsentInitThread(activity, 0).start();
        }
    }

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
        LayoutUtil.measure(this);
        LayoutUtil.setScreenHeight(newHeight);
        AppUtils.updateLayoutSizes(this);
        app.lang.AppUtils.dismissDialog(dialog);
        dialog = null;
        final DelayedTask task = new DelayedTask(this, 6);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
    }

    @Override
    public final void onRefresh() {
        buildMainLayout();
    }

    /**
     * Rebuilds the full view tree from scratch. Positions go through LayoutUtil.params and
     * LayoutUtil.scale in a 1080-wide design space. The ordering matters: the scroll offset is
     * saved before the old scroll view is replaced and restored once all cards exist. The one-time
     * popups run last, after setContentView.
     */
    public final void buildMainLayout() {
        rootLayout = ViewUtil.resetRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);

        final AdContainer adContainer = new AdContainer(this);
        adContainer.setBackgroundResource(R.drawable.main_top_bar);
        // The top bar spans the full 1080 width and is 144 high; the icon buttons below are 96
        // wide and fill that height.
        rootLayout.addView(adContainer, LayoutUtil.params(0, 0, 1080, 144));

        // ids and icons are parallel arrays; index 0 is the menu button (id 13), which is added
        // only when LayoutUtil.isMenuVisible returns true.
        final int[] ids = {13, 10, 11, 12};
        final int[] icons = {R.drawable.icon_menu, R.drawable.main_icon_subscribe, R.drawable.main_icon_user, R.drawable.main_icon_setting};
        for (int i = 0; i < 4; ++i) {
            // The x position depends only on the index: 1040 - (4 - i) * 96 gives 656, 752, 848
            // and 944, so the last button ends at 1040. A skipped menu slot therefore leaves empty
            // space rather than shifting the others left.
            if (ids[i] != 13 || LayoutUtil.isMenuVisible()) {
                final IconButton iconButton = new IconButton(this);
                iconButton.setId(ids[i]);
                iconButton.setOnClickListener(this);
                int backgroundResource;
                // The subscribe button uses its plain icon only when getSubscribeState returns 1;
                // any other state shows the alarm variant.
                if (ids[i] == 10) {
                    if (AppUtils.getSubscribeState(this) == 1) {
                        backgroundResource = R.drawable.main_icon_subscribe;
                    } else {
                        backgroundResource = R.drawable.main_icon_subscribe_alarm;
                    }
                } else {
                    backgroundResource = icons[i];
                }
                iconButton.setBackgroundResource(backgroundResource);
                adContainer.addView(iconButton, LayoutUtil.params(1040 - (4 - i) * 96, 0, 96, 144));
            }
        }

        // Adds an empty, invisible tap target (id 15) at the left of the bar, only when
        // AppUtils.sent is set; taps on it feed the five-tap gesture in onClick.
        if (AppUtils.sent) {
            final TextView tv = new TextView(this);
            tv.setId(15);
            tv.setOnClickListener(this);
            adContainer.addView(tv, LayoutUtil.params(20, 0, 300, 144));
        }

        // Must be read before scrollView is reassigned on the next line, otherwise the previous
        // offset would be lost.
        final int w = ViewUtil.saveScrollY(scrollView);

        scrollView = new ScrollContainer(this);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(LayoutUtil.scale(2));
        scrollView.setFadingEdgeColor(Color.LTGRAY);
        // Each new scroll view gets the listener again; onScrollChanged removes it after the first
        // non-zero scroll, so it can fire once per build.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        rootLayout.addView(scrollView, LayoutParamsFactory.margins(144, 0, 144, 1080));

        final LinearLayout contentArea = new LinearLayout(this);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        // The 24 padding on both sides plus the 1032-wide cards adds up to the 1080 design width.
        contentArea.setPadding(LayoutUtil.scale(24), LayoutUtil.scale(0), LayoutUtil.scale(24), LayoutUtil.scale(0));
        scrollView.addView(contentArea);

        // Each card's height fits its button grid with 60 margins and 12 gaps; here 60 + 384 + 12
        // + 144 + 60 = 660.
        final AdContainer adContainer2 = new AdContainer(this);
        adContainer2.setBackgroundResource(R.drawable.main_content_full_bluet);
        contentArea.addView(adContainer2, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(660)));

        final IconButton iconButton2 = new IconButton(this);
        iconButton2.setId(1010);
        iconButton2.setOnClickListener(this);
        iconButton2.setBackgroundResource(R.drawable.main_icon_calendar);
        // The date array's elements 1 and 2 are joined with one-character suffixes to form the
        // label; ids 1010 and 1011 open the same preview for offsets 0 and 1 day.
        final int[] today = CalendarUtil.dateOffset(0, 0);
        ViewUtil.setLabel(iconButton2, today[1] + "\uc6d4 " + today[2] + "\uc77c", AppUtils.grayColor, 1, 51, 42, new Rect(386, 253, 0, 0));
        adContainer2.addView(iconButton2, LayoutUtil.params(60, 60, 720, 384));

        final IconButton textView = new IconButton(this);
        textView.setId(1011);
        textView.setOnClickListener(this);
        ViewUtil.setLabel(textView, "\ub0b4\uc77c", Color.BLACK, 1, 49, 42, new Rect(0, 186, 0, 0));
        textView.setBackgroundResource(R.drawable.main_content_half_pencil);
        adContainer2.addView(textView, LayoutUtil.params(792, 60, 180, 384));

        final IconButton view2 = new IconButton(this);
        view2.setId(1012);
        view2.setOnClickListener(this);
        view2.setBackgroundResource(R.drawable.main_icon_free_fortune1);
        // Opens the free pick screen with content type 120 in onClick.
        adContainer2.addView(view2, LayoutUtil.params(60, 456, 912, 144));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer3 = new AdContainer(this);
        adContainer3.setBackgroundResource(R.drawable.main_content_full_pink);
        // A card holding only the 384-high row is 60 + 384 + 60 = 504 high.
        contentArea.addView(adContainer3, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(504)));

        final IconButton iconButton3 = new IconButton(this);
        iconButton3.setId(1020);
        iconButton3.setOnClickListener(this);
        iconButton3.setBackgroundResource(R.drawable.main_icon_calendar_week);
        final int[] weekBase = CalendarUtil.dateOffset(0, 0);
        // Today's date and its weekday give weekRange two date arrays, the week's first and last
        // day, which are used as week[0] and week[1].
        final int weekday = CalendarUtil.dayOfWeek(weekBase[0], weekBase[1], weekBase[2]);
        final int[][] week = CalendarUtil.weekRange(weekBase[0], weekBase[1], weekday);
        String s = week[0][1] + "\uc6d4" + week[0][2] + "\uc77c~" + week[1][1] + "\uc6d4";
        StringBuilder s2 = new StringBuilder();
        s = s2.append(s).append(week[1][2]).append("\uc77c").toString();
        // Long week ranges are shortened to a dotted form
        if (s.length() >= 13) {
            s = s.replace("\uc6d4", ".").replace("\uc77c", "").replace("~", " ~ ");
        }
        ViewUtil.setLabel(iconButton3, s, AppUtils.grayColor, 1, 51, 42, new Rect(386, 253, 0, 0));
        adContainer3.addView(iconButton3, LayoutUtil.params(60, 60, 720, 384));

        final IconButton view3 = new IconButton(this);
        view3.setId(1021);
        view3.setOnClickListener(this);
        ViewUtil.setLabel(view3, "\ub2e4\uc74c\uc8fc", Color.BLACK, 1, 49, 42, new Rect(0, 186, 0, 0));
        view3.setBackgroundResource(R.drawable.main_content_half_red);
        // The companion button (id 1021) opens the weekly preview seven days ahead.
        adContainer3.addView(view3, LayoutUtil.params(792, 60, 180, 384));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer4 = new AdContainer(this);
        adContainer4.setBackgroundResource(R.drawable.main_content_full_bluet);
        contentArea.addView(adContainer4, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(660)));

        final IconButton iconButton4 = new IconButton(this);
        iconButton4.setId(1030);
        iconButton4.setOnClickListener(this);
        iconButton4.setBackgroundResource(R.drawable.main_icon_calendar_month);
        final int[] monthDate = CalendarUtil.dateOffset(0, 0);
        // Labels the card with elements 0 and 1 of today's date; ids 1030 and 1031 open the month
        // preview for this month and the next.
        ViewUtil.setLabel(iconButton4, monthDate[0] + "\ub144 " + monthDate[1] + "\uc6d4", AppUtils.grayColor, 1, 51, 42, new Rect(386, 253, 0, 0));
        adContainer4.addView(iconButton4, LayoutUtil.params(60, 60, 720, 384));

        final IconButton view4 = new IconButton(this);
        view4.setId(1031);
        view4.setOnClickListener(this);
        ViewUtil.setLabel(view4, "\ub2e4\uc74c\ub2ec", Color.BLACK, 1, 49, 42, new Rect(0, 186, 0, 0));
        view4.setBackgroundResource(R.drawable.main_content_half_yellow);
        adContainer4.addView(view4, LayoutUtil.params(792, 60, 180, 384));

        final IconButton view5 = new IconButton(this);
        view5.setId(1032);
        view5.setOnClickListener(this);
        view5.setBackgroundResource(R.drawable.main_icon_free_fortune2);
        adContainer4.addView(view5, LayoutUtil.params(60, 456, 912, 144));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer5 = new AdContainer(this);
        adContainer5.setBackgroundResource(R.drawable.main_content_full_pink);
        contentArea.addView(adContainer5, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(504)));

        final IconButton iconButton5 = new IconButton(this);
        iconButton5.setId(1040);
        iconButton5.setOnClickListener(this);
        // These labels show AppUtils.defaultSize and defaultSize + 1, the same values onClick
        // sends for ids 1040 and 1041 with preview type 40.
        ViewUtil.setLabel(iconButton5, String.valueOf(AppUtils.defaultSize), AppUtils.grayColor, 1, 51, 42, new Rect(386, 120, 0, 0));
        iconButton5.setBackgroundResource(R.drawable.main_content_half_blue);
        adContainer5.addView(iconButton5, LayoutUtil.params(60, 60, 720, 384));

        final IconButton view6 = new IconButton(this);
        view6.setId(1041);
        view6.setOnClickListener(this);
        ViewUtil.setLabel(view6, String.valueOf(AppUtils.defaultSize + 1), Color.BLACK, 1, 49, 42, new Rect(0, 186, 0, 0));
        view6.setBackgroundResource(R.drawable.main_content_half_green);
        adContainer5.addView(view6, LayoutUtil.params(792, 60, 180, 384));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer6 = new AdContainer(this);
        adContainer6.setBackgroundResource(R.drawable.main_content_full_red);
        // Buttons sit at y 60, 456, 612 and 768, so this card's height is 768 + 144 + 60 = 972.
        contentArea.addView(adContainer6, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(972)));

        final IconButton view7 = new IconButton(this);
        view7.setId(1050);
        view7.setOnClickListener(this);
        view7.setBackgroundResource(R.drawable.main_icon_saju);
        // Ids 1050 to 1055 map in onClick to preview types 50, 60 and 70 and to free pick types
        // 100, 110 and 190.
        adContainer6.addView(view7, LayoutUtil.params(60, 60, 912, 384));

        final IconButton view8 = new IconButton(this);
        view8.setId(1051);
        view8.setOnClickListener(this);
        view8.setBackgroundResource(R.drawable.main_body_out_word);
        adContainer6.addView(view8, LayoutUtil.params(60, 456, 450, 144));

        final IconButton view9 = new IconButton(this);
        view9.setId(1052);
        view9.setOnClickListener(this);
        view9.setBackgroundResource(R.drawable.main_body_in_word);
        adContainer6.addView(view9, LayoutUtil.params(522, 456, 450, 144));

        final IconButton view10 = new IconButton(this);
        view10.setId(1053);
        view10.setOnClickListener(this);
        view10.setBackgroundResource(R.drawable.main_body_ztpa);
        adContainer6.addView(view10, LayoutUtil.params(60, 612, 450, 144));

        final IconButton view11 = new IconButton(this);
        view11.setId(1054);
        view11.setOnClickListener(this);
        view11.setBackgroundResource(R.drawable.main_body_face);
        adContainer6.addView(view11, LayoutUtil.params(522, 612, 450, 144));

        final IconButton view12 = new IconButton(this);
        view12.setId(1055);
        view12.setOnClickListener(this);
        view12.setBackgroundResource(R.drawable.main_body_stretch);
        adContainer6.addView(view12, LayoutUtil.params(60, 768, 912, 144));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer7 = new AdContainer(this);
        adContainer7.setBackgroundResource(R.drawable.main_content_full_red);
        // Same 972-high layout; id 1060 opens preview type 80, and ids 1061 to 1063 open free pick
        // types 140, 150 and 160.
        contentArea.addView(adContainer7, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(972)));

        final IconButton view13 = new IconButton(this);
        view13.setId(1060);
        view13.setOnClickListener(this);
        view13.setBackgroundResource(R.drawable.main_icon_head);
        adContainer7.addView(view13, LayoutUtil.params(60, 60, 912, 384));

        final IconButton view14 = new IconButton(this);
        view14.setId(1061);
        view14.setOnClickListener(this);
        view14.setBackgroundResource(R.drawable.main_full_yellow);
        adContainer7.addView(view14, LayoutUtil.params(60, 456, 912, 144));

        final IconButton view15 = new IconButton(this);
        view15.setId(1062);
        view15.setOnClickListener(this);
        view15.setBackgroundResource(R.drawable.main_full_sky_blue);
        adContainer7.addView(view15, LayoutUtil.params(60, 612, 912, 144));

        final IconButton view16 = new IconButton(this);
        view16.setId(1063);
        view16.setOnClickListener(this);
        view16.setBackgroundResource(R.drawable.main_full_pink);
        adContainer7.addView(view16, LayoutUtil.params(60, 768, 912, 144));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer8 = new AdContainer(this);
        adContainer8.setBackgroundResource(R.drawable.main_content_full_bluet);
        contentArea.addView(adContainer8, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(660)));

        final IconButton view17 = new IconButton(this);
        view17.setId(1070);
        view17.setOnClickListener(this);
        view17.setBackgroundResource(R.drawable.main_icon_dream);
        // Id 1070 opens the dream main screen; 1071 and 1072 open the dream category screen with
        // search type 1 or 2.
        adContainer8.addView(view17, LayoutUtil.params(60, 60, 912, 384));

        final IconButton view18 = new IconButton(this);
        view18.setId(1071);
        view18.setOnClickListener(this);
        view18.setBackgroundResource(R.drawable.main_icon_dream_dict);
        adContainer8.addView(view18, LayoutUtil.params(60, 456, 450, 144));

        final IconButton view19 = new IconButton(this);
        view19.setId(1072);
        view19.setOnClickListener(this);
        view19.setBackgroundResource(R.drawable.main_icon_dream_anal);
        adContainer8.addView(view19, LayoutUtil.params(522, 456, 450, 144));

        ViewUtil.addSpacer(contentArea, 24, this);

        final AdContainer adContainer9 = new AdContainer(this);
        adContainer9.setBackgroundResource(R.drawable.main_content_full_green);
        // The fifth row at y 924 makes this card 924 + 144 + 60 = 1128 high; ids 1080 to 1084 lead
        // to tarot and test list screens.
        contentArea.addView(adContainer9, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(1128)));

        final IconButton view20 = new IconButton(this);
        view20.setId(1080);
        view20.setOnClickListener(this);
        view20.setBackgroundResource(R.drawable.main_icon_tarot);
        adContainer9.addView(view20, LayoutUtil.params(60, 60, 912, 384));

        final IconButton view21 = new IconButton(this);
        view21.setId(1081);
        view21.setOnClickListener(this);
        view21.setBackgroundResource(R.drawable.main_full_orange);
        adContainer9.addView(view21, LayoutUtil.params(60, 456, 912, 144));

        final IconButton view22 = new IconButton(this);
        view22.setId(1082);
        view22.setOnClickListener(this);
        view22.setBackgroundResource(R.drawable.main_full_green);
        adContainer9.addView(view22, LayoutUtil.params(60, 612, 912, 144));

        final IconButton view23 = new IconButton(this);
        view23.setId(1083);
        view23.setOnClickListener(this);
        view23.setBackgroundResource(R.drawable.main_full_pink2);
        adContainer9.addView(view23, LayoutUtil.params(60, 768, 912, 144));

        final IconButton view24 = new IconButton(this);
        view24.setId(1084);
        view24.setOnClickListener(this);
        view24.setBackgroundResource(R.drawable.main_full_sky_blue2);
        adContainer9.addView(view24, LayoutUtil.params(60, 924, 912, 144));

        // The last spacer is 36 rather than 24, which leaves extra room below the final card.
        ViewUtil.addSpacer(contentArea, 36, this);

        // The saved offset is restored only after every card has been added to the new scroll
        // view.
        ViewUtil.restoreScrollY(scrollView, w);
        setContentView(rootLayout);

        // Runs only once AppUtils.ready is set and only on the first build of this instance; later
        // resumes skip all of it.
        if (AppUtils.ready && !this.popupShown) {
            this.popupShown = true;
            // Records are removed from the end, so they appear in reverse order of insertion; the
            // list is emptied, so no later build shows them again.
            while (!AppUtils.cachedRecords.isEmpty()) {
                final String message = (String) AppUtils.cachedRecords.remove(AppUtils.cachedRecords.size() - 1);
                AppUtils.showMessageDialog(this, "\uc548\ub0b4", message, 51, "\ud655\uc778", null, null);
            }
            // pendingRecords is only read, not emptied. The scan stops at the first record whose
            // element 5 parses to 0 (with a fallback of -1) and whose element 3 is usable, so at
            // most one reply dialog is shown.
            for (int n = 0; n < AppUtils.pendingRecords.size(); ++n) {
                final String[] record = (String[]) AppUtils.pendingRecords.get(n);
                String s3;
                // Element 3 counts as absent when it is null or equals "NULL Param" ignoring case.
                if (record[3] == null || record[3].equalsIgnoreCase("NULL Param")) {
                    s3 = null;
                } else {
                    s3 = record[3];
                }
                if (app.lang.AppUtils.parseIntOr(-1, record[5]) == 0 && s3 != null) {
                    AppUtils.showMessageDialog(this, "\uc548\ub0b4", "\n\ubb38\uc758\uc0ac\ud56d\uc5d0 \ub2f5\ubcc0\uc774 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ud655\uc778\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?", 49, "\ud655\uc778", "\ucde8\uc18c", new MainClickListener(this, 0));
                    break;
                }
            }
            // The subscribe popup is considered only while notification permission is missing.
            if (!AppUtils.hasNotificationPermission(this)) {
                // notified is set in onCreate when the saved subscribe state is 1 but permission
                // is missing. In that case the state is reset to 0 and the popup is shown at once,
                // bypassing the day schedule.
                if (AppUtils.notified) {
                    AppUtils.notified = false;
                    app.lang.AppUtils.putIntPref(this, 0, "CONFIG_NAME_SUBSCRIBE_STATE");
                } else {
                    // The popup is shown again only after the day interval for the current count has passed
                    try {
                        final int intPref = app.lang.AppUtils.getIntPref(this, 0, "CONFIG_NAME_SUBSCRIBE_POPUP_COUNT");
                        // Once the shown count reaches the length of cachedValues, the popup stops
                        // appearing; the return ends buildMainLayout, which is safe because this
                        // is its last block.
                        if (intPref >= AppUtils.cachedValues.length) {
                            return;
                        }
                        final long n2 = AppUtils.cachedValues[intPref];
                        final long longPref = app.lang.AppUtils.getLongPref(this, "CONFIG_NAME_SUBSCRIBE_POPUP_TIME", 0);
                        final long currentTimeMillis = System.currentTimeMillis();
                        // Elapsed whole days use integer division. For example, at count 1 with a
                        // required 3 days, 2.5 days since the last showing gives 216000000 /
                        // 86400000 = 2 < 3, so nothing is shown.
                        if ((currentTimeMillis - longPref) / 86400000L < n2) {
                            return;
                        }
                        // The count and timestamp are advanced before the dialog is built, so a
                        // showing counts even if the dialog later fails to appear.
                        app.lang.AppUtils.putIntPref(this, intPref + 1, "CONFIG_NAME_SUBSCRIBE_POPUP_COUNT");
                        app.lang.AppUtils.putLongPref(this, "CONFIG_NAME_SUBSCRIBE_POPUP_TIME", currentTimeMillis);
                    } catch (Exception ex) {
                        return;
                    }
                }
                // Mode 1 of MainClickListener runs when the dialog's confirm button is pressed,
                // passed through DialogButtonListener with code 1.
                final MainClickListener confirmListener = new MainClickListener(this, 1);
                touchEnabled = false;
                lockClicks(300);
                final AppDialog appDialog = new AppDialog(this);
                // Not cancelable, so only the confirm button closes it. Feature 1 is
                // Window.FEATURE_NO_TITLE, and the transparent background lets the dialog_full
                // image define the visible shape.
                appDialog.setCancelable(false);
                appDialog.requestWindowFeature(1);
                appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                final DialogButtonListener dialogButtonListener = new DialogButtonListener(appDialog, confirmListener, 1);

                final AdContainer adContainer10 = new AdContainer(this);
                adContainer10.setBackgroundResource(R.drawable.dialog_full);
                final TextView tv2 = new TextView(this);
                ViewUtil.setLabel(tv2, "\uc548\ub0b4", Color.BLACK, 1, 49, 66, new Rect(0, 39, 0, 0));
                adContainer10.addView(tv2, LayoutUtil.params(0, 0, 900, 144));
                final TextView tv3 = new TextView(this);
                tv3.setBackgroundResource(R.drawable.main_subscribe_dialog);
                adContainer10.addView(tv3, LayoutUtil.params(48, 144, 804, 756));
                final TextView tv4 = new TextView(this);
                ViewUtil.setLabel(tv4, "\ud655\uc778", Color.BLACK, 1, 49, 42, new Rect(0, 45, 0, 0));
                tv4.setId(-1);
                tv4.setOnClickListener(dialogButtonListener);
                adContainer10.addView(tv4, LayoutUtil.params(0, 900, 900, 144));

                // Height 1044 is the 144 title row, the 756 image and the 144 button row stacked:
                // 144 + 756 + 144.
                appDialog.setContentView(adContainer10, LayoutUtil.params(0, 0, 900, 1044));
                // Exceptions from show are ignored, so the build still completes.
                try {
                    appDialog.show();
                } catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * b comes from canRequestNotificationPermission. true selects the first message and button
     * label, false the other pair, and PermissionClickListener receives the same flag to act on
     * the user's choice.
     */
    public final void showNotificationPermissionDialog(final boolean b) {
        AppUtils.showMessageDialog(this, "\uc548  \ub0b4", b ? "\n\uc54c\ub9bc\uc744 \ubc1b\uc73c\uc2dc\ub824\uba74\n\uc54c\ub9bc\uc744 \ud5c8\uc6a9\ud558\uc138\uc694" : "\n\uc54c\ub9bc\uc744 \ubc1b\uc73c\uc2dc\ub824\uba74\n\uc124\uc815\uc5d0\uc11c \uc54c\ub9bc\uc744 \ud5c8\uc6a9\ud558\uc138\uc694", 49, b ? "\ud655\uc778" : "\uc124\uc815", "\ucde8\uc18c", new PermissionClickListener(this, b, 0));
    }

    /**
     * Each query value (service 10, the store type, the Android id and the given referrer) is
     * passed through FortuneScreens.encryptToHex before the URL is assembled and handed to
     * startFetch. Any exception is stored in FortuneScreens.lastError instead of being thrown.
     */
    public final void sendReferrer(final String s) {
        try {
            final String service = FortuneScreens.encryptToHex(String.valueOf(10));
            final String vendor = FortuneScreens.encryptToHex(String.valueOf(StoreLink.JALUN_STORE.type));
            final String deviceId = FortuneScreens.encryptToHex(app.lang.AppUtils.getAndroidId(this));
            final String referrer = FortuneScreens.encryptToHex(s);
            final String d = "https://www.fortune-app.example".concat("/orient/referrer.jsp") + "?deviceID=" + deviceId;
            final String withVendor = d + "&vendor=" + vendor;
            final String withService = withVendor + "&service=" + service;
            app.lang.AppUtils.startFetch(withService + "&referrer=" + referrer);
        } catch (Exception ex) {
            FortuneScreens.lastError = ex.toString();
        }
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        Intent intent = null;
        if (id == 10) {
            intent = FortuneScreens.createSimpleIntent(this, SubscribeActivity.class);
        } else if (id == 11) {
            // Without a current user the add-user screen opens; otherwise the user list opens.
            if (AppUtils.getCurrentUser(this) == null) {
                intent = FortuneScreens.createUserAddIntent(this, -1, false, false, -1, null);
            } else {
                intent = FortuneScreens.createUserListIntent(0, -1, this, null);
            }
        } else if (id == 12) {
            intent = FortuneScreens.createSimpleIntent(this, SettingActivity.class);
        } else if (id == 13) {
            this.dialog = AppUtils.showMenuDialog(this, this);
            return;
        } else if (id == 15) {
            // Five taps within two seconds toggle the special mode
            final long currentTimeMillis = System.currentTimeMillis();
            // A gap of more than 2000 ms since the previous tap clears the history, so a pause
            // restarts the count.
            if (!this.tapTimes.isEmpty() && currentTimeMillis - (Long) this.tapTimes.lastElement() > 2000L) {
                this.tapTimes.clear();
            }
            this.tapTimes.add(currentTimeMillis);
            if (this.tapTimes.size() >= 5) {
                // Compares with the fifth most recent tap. Taps at 0, 400, 800, 1200 and 1600 ms
                // give 1600 - 0 = 1600 <= 2000, which toggles the mode. Taps 600 ms apart give
                // 2400 > 2000, so nothing happens and the history keeps growing.
                final long longValue = (Long) this.tapTimes.elementAt(this.tapTimes.size() - 5);
                if (currentTimeMillis - longValue <= 2000L) {
                    this.tapTimes.clear();
                    int intPref = 0;
                    // Writes 1 when the stored flag currently reads false and 0 otherwise, then
                    // re-reads it into FortuneScreens.specialModeOn and shows one of two toasts.
                    if (!app.lang.AppUtils.getBooleanPref(this, "CONFIG_NAME_SPECIAL_MODE", true)) {
                        intPref = 1;
                    }
                    app.lang.AppUtils.putIntPref(this, intPref, "CONFIG_NAME_SPECIAL_MODE");
                    FortuneScreens.specialModeOn = app.lang.AppUtils.getBooleanPref(this, "CONFIG_NAME_SPECIAL_MODE", true);
                    app.lang.AppUtils.showToast(this, FortuneScreens.specialModeOn ? "\uc77c\ubc18\ubaa8\ub4dc" : "\ud2b9\uc218\ubaa8\ub4dc");
                }
            }
            return;
        } else if (id != 1010 && id != 1011) {
            if (id == 1012) {
                intent = FortuneScreens.createFreeLuckPickIntent(120, this, null);
            } else if (id != 1020 && id != 1021) {
                if (id != 1030 && id != 1031) {
                    if (id == 1032) {
                        intent = FortuneScreens.createFreeLuckPickIntent(130, this, null);
                    } else if (id != 1040 && id != 1041) {
                        if (id == 1050) {
                            intent = FortuneScreens.createPreviewIntent(this, 50, null, false, false);
                        } else if (id == 1051) {
                            intent = FortuneScreens.createPreviewIntent(this, 60, null, false, false);
                        } else if (id == 1052) {
                            intent = FortuneScreens.createPreviewIntent(this, 70, String.valueOf(CalendarUtil.dateOffset(0, 0)[0]), false, false);
                        } else if (id == 1055) {
                            intent = FortuneScreens.createFreeLuckPickIntent(190, this, null);
                        } else if (id == 1053) {
                            intent = FortuneScreens.createFreeLuckPickIntent(100, this, null);
                        } else if (id == 1054) {
                            intent = FortuneScreens.createFreeLuckPickIntent(110, this, null);
                        } else if (id == 1060) {
                            intent = FortuneScreens.createPreviewIntent(this, 80, null, false, false);
                        } else if (id == 1061) {
                            intent = FortuneScreens.createFreeLuckPickIntent(140, this, null);
                        } else if (id == 1062) {
                            intent = FortuneScreens.createFreeLuckPickIntent(150, this, null);
                        } else if (id == 1063) {
                            intent = FortuneScreens.createFreeLuckPickIntent(160, this, null);
                        } else if (id == 1070) {
                            intent = FortuneScreens.createDreamMainIntent(this, 0, 0);
                        } else if (id == 1071) {
                            // The page view is logged with type 90 and the search type as a
                            // string, and the same search type goes into the intent extra.
                            FortuneScreens.sendPageViewLog(this, DreamCategoryActivity.class, 90, String.valueOf(1), -1, null);
                            final Intent intent2 = new Intent(this, DreamCategoryActivity.class);
                            intent2.putExtra("PARAM_NAME_DREAM_SEARCH_TYPE", 1);
                            this.openScreen(intent2);
                            return;
                        } else if (id == 1072) {
                            FortuneScreens.sendPageViewLog(this, DreamCategoryActivity.class, 90, String.valueOf(2), -1, null);
                            final Intent intent3 = new Intent(this, DreamCategoryActivity.class);
                            intent3.putExtra("PARAM_NAME_DREAM_SEARCH_TYPE", 2);
                            this.openScreen(intent3);
                            return;
                        } else if (id == 1080) {
                            intent = FortuneScreens.createTarotChoiceIntent(230, this, null);
                        } else if (id == 1081) {
                            final int n = 240;
                            // The content type is sent both in the page-view log and as the
                            // PARAM_NAME_CONTENTS_TYPE extra of the list screen.
                            FortuneScreens.sendPageViewLog(this, LoveTarotListActivity.class, n, null, -1, null);
                            final Intent intent4 = new Intent(this, LoveTarotListActivity.class);
                            intent4.putExtra("PARAM_NAME_CONTENTS_TYPE", n);
                            this.openScreen(intent4);
                            return;
                        } else if (id == 1082) {
                            final int n = 241;
                            FortuneScreens.sendPageViewLog(this, LoveTarotListActivity.class, n, null, -1, null);
                            final Intent intent4 = new Intent(this, LoveTarotListActivity.class);
                            intent4.putExtra("PARAM_NAME_CONTENTS_TYPE", n);
                            this.openScreen(intent4);
                            return;
                        } else if (id == 1083) {
                            final int n = 170;
                            FortuneScreens.sendPageViewLog(this, PsychoTestListActivity.class, n, null, -1, null);
                            final Intent intent4 = new Intent(this, PsychoTestListActivity.class);
                            intent4.putExtra("PARAM_NAME_CONTENTS_TYPE", n);
                            this.openScreen(intent4);
                            return;
                        } else {
                            // Any id not handled above returns without opening a screen.
                            if (id != 1084) {
                                return;
                            }
                            final int n = 180;
                            FortuneScreens.sendPageViewLog(this, PsychoTestListActivity.class, n, null, -1, null);
                            final Intent intent4 = new Intent(this, PsychoTestListActivity.class);
                            intent4.putExtra("PARAM_NAME_CONTENTS_TYPE", n);
                            this.openScreen(intent4);
                            return;
                        }
                    } else {
                        String s;
                        // 1040 passes defaultSize and 1041 passes defaultSize + 1, matching the
                        // labels built for those buttons.
                        if (id == 1040) {
                            s = String.valueOf(AppUtils.defaultSize);
                        } else {
                            s = String.valueOf(AppUtils.defaultSize + 1);
                        }
                        intent = FortuneScreens.createPreviewIntent(this, 40, s, false, false);
                    }
                } else {
                    // Id 1031 uses a month offset of 1, so the month preview opens for next month.
                    final int monthOffset = (id == 1030) ? 0 : 1;
                    final int[] date = CalendarUtil.dateOffset(monthOffset, 0);
                    intent = FortuneScreens.createMonthPreviewIntent(this, date[0], date[1], false);
                }
            } else {
                int dayOffset;
                // Id 1021 uses seven days ahead, which moves the weekly preview into the next
                // week.
                if (id == 1020) {
                    dayOffset = 0;
                } else {
                    dayOffset = 7;
                }
                final int[] date = CalendarUtil.dateOffset(0, dayOffset);
                intent = FortuneScreens.createWeeklyPreviewIntent(this, date[0], date[1], date[2], false);
            }
        } else {
            int dayOffset;
            // Id 1011 uses one day ahead.
            if (id == 1010) {
                dayOffset = 0;
            } else {
                dayOffset = 1;
            }
            final int[] date = CalendarUtil.dateOffset(0, dayOffset);
            intent = FortuneScreens.createSajuPreviewIntent(this, date[0], date[1], date[2], false, false);
        }
        // Reached only by branches that assigned intent; the others returned earlier.
        this.openScreen(intent);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        MainActivity.subscribeCallback = (intent.getIntExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", -1) == 1);
        // immersiveMode is set to true by an earlier full onCreate, so once setup has happened, a
        // subscribe-callback launch only hands its extras to ViewUtil.handleExtras and returns.
        if (MainActivity.subscribeCallback && BaseActivity.immersiveMode) {
            ViewUtil.handleExtras(this, intent.getExtras());
            return;
        }
        // A second copy finishes immediately while the first is alive; a destroyed previous
        // instance is replaced.
        if (MainActivity.instance != null && MainActivity.instance != this && !MainActivity.instance.isDestroyed()) {
            this.finish();
            return;
        }
        MainActivity.instance = this;
        final int creamColor = AppUtils.creamColor;
        BaseActivity.immersiveMode = true;
        BaseActivity.statusBarTinted = true;
        BaseActivity.statusBarColor = creamColor;
        BaseActivity.lightStatusBar = true;
        this.applyStatusBarStyle();
        // initialized is static, so measurement, paths, fonts and the background check run once
        // per process, not once per activity.
        if (!MainActivity.initialized) {
            MainActivity.initialized = true;
            LayoutUtil.measure(this);
            AppUtils.updateLayoutSizes(this);
            AppUtils.lastMessage = this.getResources().getString(R.string.app_name);
            final StringBuilder sb = new StringBuilder();
            String path;
            // Adds a trailing slash when the files directory path lacks one, so ".../files"
            // becomes ".../files/orient.db".
            if ((path = this.getFilesDir().getPath()).charAt(path.length() - 1) != '/') {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(path);
                sb2.append("/");
                path = sb2.toString();
            }
            sb.append(path);
            sb.append("orient.db");
            AppUtils.orientDbPath = sb.toString();
            final StringBuilder sb3 = new StringBuilder();
            String path2;
            if ((path2 = this.getFilesDir().getPath()).charAt(path2.length() - 1) != '/') {
                final StringBuilder sb4 = new StringBuilder();
                sb4.append(path2);
                sb4.append("/");
                path2 = sb4.toString();
            }
            sb3.append(path2);
            sb3.append("DREAM_DYNAMIC_DB");
            AppUtils.dreamDbPath = sb3.toString();
            try {
                final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/Pretendard-Medium.otf");
                final Typeface fromAsset2 = Typeface.createFromAsset(this.getAssets(), "fonts/juHae_02.ttf");
                // Both fonts must load before anything changes. The typefaces are assigned only on
                // SDK 10 or higher, while typefaceMode becomes 1 whenever loading succeeded.
                if (app.lang.AppUtils.getSdkVersion() >= 10) {
                    ViewUtil.regularTypeface = fromAsset;
                    ViewUtil.boldTypeface = fromAsset2;
                }
                ViewUtil.typefaceMode = 1;
            } catch (Exception ex) {
            }
            // Called inside the one-time block; subscribed users skip the consent thread entirely.
            startBackgroundCheck(this);
        }
        // Synchronizing on the handler class ensures only one shared InstallReferrerHandler is
        // created, with this activity as its callback.
        synchronized (InstallReferrerHandler.class) {
            if (InstallReferrerHandler.sharedInstance == null) {
                InstallReferrerHandler.sharedInstance = new InstallReferrerHandler(this, this);
            }
        }
        // Called only for their side effect of creating the shared database and user store early;
        // the returned instances are not kept.
        FortuneDatabase.getInstance(this);
        UserStore.getInstance();
        // Consumed on the first build with AppUtils.ready set, which shows the popup immediately
        // and resets the saved state to 0.
        AppUtils.notified = (app.lang.AppUtils.getIntPref(this, 0, "CONFIG_NAME_SUBSCRIBE_STATE") == 1 && !AppUtils.hasNotificationPermission(this));
        final ActivityLifecycleTracker session = ActivityLifecycleTracker.register(this.getApplication(), this);
        session.createdCount = 1;
        // Billing is initialized on every full onCreate with the store link, product ids and the
        // subscription state object.
        BillingManager.initialize(StoreLink.JALUN_STORE, NoAdsProducts.PRODUCT_IDS, this, SubscriptionState.getInstance(this));
        if (MainActivity.subscribeCallback) {
            MainActivity.subscribeCallback = false;
            final int[] today = CalendarUtil.dateOffset(0, 0);
            // The final argument true distinguishes this launch of today's preview from the card
            // click, which passes false.
            this.openScreenNow(FortuneScreens.createSajuPreviewIntent(this, today[0], today[1], today[2], false, true));
        }
        // Until AppUtils.ready is set, the intro screen opens on top, and buildMainLayout skips
        // its popups.
        if (!AppUtils.ready) {
            this.openScreenNow(FortuneScreens.createSimpleIntent(this, IntroActivity.class));
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        try {
            // Only the first result is checked; 0 is PackageManager.PERMISSION_GRANTED. When
            // granted, alarms are scheduled at the saved hour and minute and the subscription is
            // refreshed; otherwise the explanation dialog is shown.
            if (array2 != null && array2.length > 0 && array2[0] == 0) {
                AppUtils.scheduleSubscribeAlarms(1, AppUtils.getSubscribeHour(this), AppUtils.getSubscribeMinute(this), true, this);
                AppUtils.refreshSubscription(this, true);
                return;
            }
            this.showNotificationPermissionDialog(app.lang.AppUtils.canRequestNotificationPermission(this));
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onBackPressed() {
        // dismissDialog reports whether it closed something; only then is the reference cleared
        // and the back press consumed.
        if (app.lang.AppUtils.dismissDialog(dialog)) {
            dialog = null;
        } else {
            this.handleBackPress();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding before the permission check means any dialog shown here sits above the fresh
        // layout.
        this.buildMainLayout();
        if (MainActivity.needsPermissionCheck) {
            MainActivity.needsPermissionCheck = false;
            if (AppUtils.hasNotificationPermission(this)) {
                AppUtils.scheduleSubscribeAlarms(1, AppUtils.getSubscribeHour(this), AppUtils.getSubscribeMinute(this), true, this);
                AppUtils.refreshSubscription(this, true);
            } else {
                this.showNotificationPermissionDialog(app.lang.AppUtils.canRequestNotificationPermission(this));
            }
        }
    }

    @Override
    public final void onScrollChanged() {
        try {
            // A scroll that returns to 0 does nothing. The first non-zero offset removes the
            // listener before requesting a review, so one scroll view triggers at most one
            // request, and any exception is ignored.
            if (scrollView.getScrollY() != 0) {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                AppUtils.requestReview(this);
            }
        } catch (Exception ex) {
        }
    }
}
