/*
 * Checks the settings screen, the font menu, the terms and privacy pages, the full reset, the
 * review request and the daily reminder. Helpers read which screen or link a tap started, the
 * alarms held by Robolectric's alarm manager, and the text size of a result's body. Font steps are
 * read back from the int preference CONFIG_NAME_FONT_INDEX, where 0 is the default size. Reminder
 * alarms are checked by count and by the hour and minute of the earliest one.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import app.dialog.TimePickerDialog;
import app.lang.AppUtils;

public class SettingsTest extends AppTest {
    private SettingActivity settings(MainActivity main) {
        tap(main, 12);
        return next(main, SettingActivity.class);
    }

    private static String opened(SettingActivity settings, int card) {
        tap(settings, card);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Screens come back as their short class name, such as ".PolicyActivity"; a link with no
        // component, like the store page, comes back as its data string.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Hour and minute are read in the default time zone, the same one the app uses when it sets
     * the alarm.
     */
    private static int[] hourAndMinute(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    @Test
    public void eachSettingsCardOpensWhatItNames() {
        SettingActivity settings = settings(startMain());
        // The version line must match what AppUtils reports for the settings screen.
        assertTrue(texts(settings.getWindow().getDecorView()).contains("Version : " + AppUtils.getAppVersion(settings)));
        assertEquals(".UserAddActivity", opened(settings, 201));
        assertEquals(".SubscribeActivity", opened(settings, 202));
        assertEquals("market://details?id=com.dratetia.jalun", opened(settings, 203));
        assertEquals(".PolicyActivity", opened(settings, 204));
        // Items 204 and 205 both open the policy screen; they differ by the tab extra it reads, as
        // the terms and privacy test shows.
        assertEquals(".PolicyActivity", opened(settings, 205));
        assertEquals(".UserQuestionMainActivity", opened(settings, 206));
        tap(settings, 207);
        // Item 207 starts no screen but asks for confirmation of the reset first.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("정말로 초기화 하시겠습니까?"));
    }

    @Test
    public void theFontMenuEnlargesResetsAndShrinksTheText() {
        MainActivity main = startMain();
        // The view is kept so that a rebuilt screen can be told apart by identity.
        android.view.View before = withText(main.getWindow().getDecorView(), "내일");
        tap(main, 13);
        android.view.View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(main, menu.findViewById(101));
        tap(main, menu.findViewById(101));
        // Two taps on the enlarge button raise the index from 0 to 1 and then to 2.
        assertEquals(2, AppUtils.getIntPref(main, 0, "CONFIG_NAME_FONT_INDEX"));
        // the main screen rebuilds itself
        assertTrue(withText(main.getWindow().getDecorView(), "내일") != before);
        tap(main, menu.findViewById(102));
        // The reset button brings the index straight back to 0 and says so in a toast.
        assertEquals(0, AppUtils.getIntPref(main, 0, "CONFIG_NAME_FONT_INDEX"));
        assertEquals("기본크기입니다.", ShadowToast.getTextOfLatestToast());
        tap(main, menu.findViewById(103));
        // Shrink from 0 goes below the default, to -1.
        assertEquals(-1, AppUtils.getIntPref(main, 0, "CONFIG_NAME_FONT_INDEX"));

        // on a result page, the fortune's text follows each step
        tap(main, menu.findViewById(102));
        // A user must exist before tile 1010 can show a fortune to size.
        addUser("홍길동", 0, "1985-03-28", 4, 0);
        ContentsViewActivity result = passAdScreen(adScreen(main, 1010));
        float start = bodySize(result.getWindow().getDecorView());
        // The result page has its own menu button, 102, that opens the same font menu.
        tap(result, 102);
        menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(result, menu.findViewById(101));
        assertTrue(bodySize(result.getWindow().getDecorView()) > start);
        tap(result, menu.findViewById(103));
        tap(result, menu.findViewById(103));
        // Two shrink steps from the larger size leave the text below where it started.
        assertTrue(bodySize(result.getWindow().getDecorView()) < start);
    }

    /** The text size of the result's section body that tells the day's overall fortune. */
    private static float bodySize(android.view.View root) {
        // The body is found by the text "오늘의 총운:" in it, not by an id.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains("오늘의 총운:"))
            return ((android.widget.TextView) root).getTextSize();
        float size = 0;
        // The search is depth first and stops at the first child that gives a size; if no TextView
        // holds that text, it returns 0.
        for (int i = 0; size == 0 && root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++)
            size = bodySize(((android.view.ViewGroup) root).getChildAt(i));
        return size;
    }

    @Test
    public void theTermsComeFromTheConfigAndThePrivacyPolicyIsShown() {
        // Config values set on the fake server before start-up become the terms text.
        server.config.put("terms", "약관 본문입니다.");
        MainActivity main = startMain();
        Intent terms = new Intent(main, PolicyActivity.class).putExtra("PARAM_NAME_CONTENTS_TAB", 0);
        assertTrue(texts(Robolectric.buildActivity(PolicyActivity.class, terms).setup().get().getWindow().getDecorView()).contains("약관 본문입니다."));
        Intent privacy = new Intent(main, PolicyActivity.class).putExtra("PARAM_NAME_CONTENTS_TAB", 1);
        String shown = texts(Robolectric.buildActivity(PolicyActivity.class, privacy).setup().get().getWindow().getDecorView());
        assertTrue(shown.contains("개인정보 처리방침") && shown.contains("제1조 서비스에서 수집하는 정보"));
        // The privacy text has its placeholder replaced before it is shown.
        assertTrue(!shown.contains("<APP_NAME>"));
    }

    @Test
    public void theResetClearsUsersQuestionsAndSettingsAndRestarts() {
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        AppUtils.putIntPref(main, 3, "CONFIG_NAME_FONT_INDEX");
        SettingActivity settings = settings(main);
        tap(settings, 206);
        UserQuestionMainActivity questions = next(settings, UserQuestionMainActivity.class);
        tap(questions, 102);
        UserQuestionAddActivity form = next(questions, UserQuestionAddActivity.class);
        form.questionInput.setText("초기화 전 질문");
        tap(form, 102);
        // The question must reach the server first, so that the reset's delete on the server can
        // be checked.
        assertEquals(1, server.questions.size());

        tap(settings, 207);
        SecurityManager manager = System.getSecurityManager();
        // The reset ends the process with System.exit; this manager turns that into an exception
        // and lets every other permission check pass, which also allows the old manager to be set
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app restarts");
            }
        });
        try {
            tap(settings, withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "초기화"));
        } catch (SecurityException restarted) {
            // the process ends as the app restarts
        } finally {
            System.setSecurityManager(manager);
        }
        // The reset has deleted the question on the server, removed the users and put the font
        // index back to 0.
        assertTrue(server.questions.isEmpty());
        assertEquals(0, app.fortune.UserStore.getInstance().getUsers(main, false).size());
        assertEquals(0, AppUtils.getIntPref(main, 0, "CONFIG_NAME_FONT_INDEX"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Before the exit, the reset started the main screen again, as a new launch.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void theReviewRunsOnTheFirstScrollWhenTheConfigAsks() {
        // With review_step set to 1, the review is pending at start and waits for the first
        // scroll.
        server.config.put("review_step", "1");
        MainActivity main = startMain();
        assertTrue(app.fortune.AppUtils.reviewPending);
        main.scrollView.scrollTo(0, 300);
        // The scroll handler is called directly after scrollTo so the main screen's scroll logic
        // runs within the test.
        main.onScrollChanged();
        assertTrue(!app.fortune.AppUtils.reviewPending);
    }

    @Test
    public void theDailyReminderIsSetAtTheChosenTimeAndPostsItsNotification() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = startMain();
        tap(main, 10);
        SubscribeActivity subscribe = next(main, SubscribeActivity.class);
        // Button 22 sets the subscribe state to 0, checked with -1 as default so an unset value
        // would fail.
        tap(subscribe, 22);
        assertEquals(0, AppUtils.getIntPref(main, -1, "CONFIG_NAME_SUBSCRIBE_STATE"));
        tap(subscribe, 21);
        // Button 21 sets five alarms.
        assertEquals(5, alarms().size());
        tap(subscribe, 31);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Column 0 is the hour and takes index 21; in column 1, index 6 becomes minute 30, so that
        // column goes in steps of five minutes.
        picker.onScrollComplete(null, 0, 21);
        picker.onScrollComplete(null, 1, 6);
        // View 1 of the picker confirms the time, which sets the five alarms again from the new
        // time.
        tap(subscribe, picker.findViewById(1));
        assertEquals(21, app.fortune.AppUtils.getSubscribeHour(main));
        assertEquals(30, app.fortune.AppUtils.getSubscribeMinute(main));
        assertEquals(5, alarms().size());
        long first = Long.MAX_VALUE;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms())
            first = Math.min(first, alarm.getTriggerAtMs());
        assertEquals(21, hourAndMinute(first)[0]);
        // The earliest of the five alarms falls at 21:30.
        assertEquals(30, hourAndMinute(first)[1]);

        // a permission granted on the main screen keeps the chosen time
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        assertEquals(21, app.fortune.AppUtils.getSubscribeHour(main));

        // the alarm posts the notification, whose tap opens today's fortune
        new SubscribeReceiver().onReceive(main, new Intent(main, SubscribeReceiver.class));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("오늘의 운세를 확인하세요", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification's intent carries PARAM_NAME_SUBSCRIBE_CALLBACK set to 1, by which the
        // app opens today's fortune.
        assertEquals(1, tapped.getIntExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", -1));

        // a boot sets the alarms again
        for (int i = 0; i < 5; i++)
            ((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).cancel(android.app.PendingIntent.getBroadcast(main, 235221134 + i,
                    new Intent(main, SubscribeReceiver.class), android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        assertEquals(0, alarms().size());
        // The boot receiver sets all five alarms again.
        new BootReceiver().onReceive(main, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(5, alarms().size());
    }
}
