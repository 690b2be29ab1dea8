/*
 * Exercises the user screens end to end: adding users, listing them, choosing a partner, editing
 * and deleting, lunar and leap-month birthdays, form validation, state kept across a stop and
 * restart, drag reordering and the list's scroll place. fill drives the add form as a user would,
 * through taps and picker scroll callbacks, and save taps the save control and reads back the
 * latest toast. row idles the main looper before reading a list child so pending layout has run.
 * Outcomes are checked through toasts, view text and what UserStore returns after each change.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DatePickerDialog;
import app.fortune.AppUtils;
import app.fortune.UserListItemView;
import app.fortune.UserStore;
import model.UserInfo;

public class UserTest extends AppTest {
    /** Fills the form as a user does: the name, the sex (-1 none), and the date picked as solar (0), lunar (1) or leap month (2). */
    private static void fill(UserAddActivity form, String name, int sex, int year, int month, int day, int type) {
        form.nameInput.setText(name);
        if (sex >= 0)
            tap(form, sex == 0 ? form.maleButton : form.femaleButton);
        // A negative year leaves the birthday unset, which the validation test relies on to reach
        // the missing-date message.
        if (year < 0)
            return;
        tap(form, form.birthDateView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date type chooses among views 11, 12 and 13: solar, lunar and leap month.
        tap(form, picker.findViewById(11 + type));
        // Wheels are indexed from their first entry: year 1990 is index 90 on wheel 0, May is
        // index 4 on wheel 1, day 3 is index 2 on wheel 2.
        picker.onScrollComplete(null, 0, year - 1900);
        picker.onScrollComplete(null, 1, month - 1);
        picker.onScrollComplete(null, 2, day - 1);
        // This tap is where the date gets checked: a date that does not exist keeps the dialog
        // open and shows a toast, as the validation test shows.
        tap(form, picker.findViewById(21));
    }

    private static String save(UserAddActivity form) {
        tap(form, 2);
        // The latest toast may be one shown earlier, so callers compare it right after the save
        // they care about.
        return ShadowToast.getTextOfLatestToast();
    }

    private UserAddActivity form(android.app.Activity from) {
        return next(from, UserAddActivity.class);
    }

    private static List<String> names(UserListActivity list) {
        List<String> names = new ArrayList<>();
        // Reads from the adapter, so rows scrolled out of view are counted too.
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++)
            names.add(((UserInfo) list.listView.getAdapter().getItem(i)).name);
        return names;
    }

    private static UserListItemView row(UserListActivity list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // ListView only holds children for visible rows, so the child index is the position minus
        // the first visible one: with row 3 first visible, position 4 is child 1.
        return (UserListItemView) list.listView.getChildAt(position - list.listView.getFirstVisiblePosition());
    }

    @Test
    public void usersAddedFromTheMainScreenAreListedChosenEditedAndDeleted() {
        MainActivity main = startMain();
        tap(main, 11);
        UserAddActivity form = form(main);
        fill(form, "홍길동", 0, 1990, 5, 3, 0);
        // The message adds a note that the birth hour was not chosen; the leap-month user, who
        // picks an hour, gets the message without it.
        assertEquals("홍길동님이 사용자로 등록되었습니다.생시 정보를 선택하지 않아 '모름'으로 등록됩니다.", save(form));
        assertTrue(form.isFinishing());
        tap(main, 11);
        UserListActivity list = next(main, UserListActivity.class);
        tap(list, 102);
        form = form(list);
        fill(form, "성춘향", 1, 1992, 8, 15, 0);
        save(form);
        tap(main, 11);
        list = next(main, UserListActivity.class);
        // Users are listed in the order they were added.
        assertEquals(List.of("홍길동", "성춘향"), names(list));

        // the partner list leaves the current user out; the row's name chooses
        list = Robolectric.buildActivity(UserListActivity.class, app.fortune.FortuneScreens.createUserListIntent(1, 80, main, null)).setup().get();
        // Only 성춘향 remains, so the current user is still the first one added; adding a second user
        // did not change it.
        assertEquals(List.of("성춘향"), names(list));
        UserListItemView chosen = row(list, 0);
        tap(list, chosen.selectorButton);
        // The choice is stored as an int preference holding the chosen user's id, read here with
        // -1 as the default.
        assertEquals(chosen.getItem().id, app.lang.AppUtils.getIntPref(main, -1, "CONFIG_NAME_CURRENT_PARTNER"));
        assertEquals("궁합 상대가 성춘향님으로 변경되었습니다.", ShadowToast.getTextOfLatestToast());

        // the row's pen edits
        list = Robolectric.buildActivity(UserListActivity.class, app.fortune.FortuneScreens.createUserListIntent(0, -1, main, null)).setup().get();
        tap(list, row(list, 0).findViewById(102));
        form = form(list);
        assertEquals("홍길동", form.nameInput.getText().toString());
        form.nameInput.setText("홍길순");
        tap(form, form.femaleButton);
        assertEquals("홍길순님의 사용자 정보가 수정되었습니다.", save(form));
        // After the edit the user is still first, so editing keeps the list order.
        UserInfo edited = (UserInfo) UserStore.getInstance().getUsers(main, false).get(0);
        assertEquals("홍길순", edited.name);
        assertEquals(1, edited.sex);

        // and its form deletes
        form = Robolectric.buildActivity(UserAddActivity.class, app.fortune.FortuneScreens.createUserAddIntent(main, edited.id, false, false, -1, null)).setup().get();
        tap(form, 3);
        tap(form, withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "확인"));
        assertTrue(form.isFinishing());
        // The deleted id no longer resolves, and only the other user is left.
        assertEquals(null, UserStore.getInstance().getUser(edited.id));
        assertEquals(1, UserStore.getInstance().getUsers(main, false).size());
    }

    @Test
    public void lunarAndLeapMonthBirthdaysConvertToTheirSolarDates() {
        MainActivity main = startMain();
        tap(main, 11);
        UserAddActivity form = form(main);
        fill(form, "추석", 0, 2023, 8, 15, 1);
        // The field shows the calendar type and the date as entered, not the converted date.
        assertEquals("음력  2023년  8월  15일", form.birthDateView.getText().toString());
        save(form);
        UserInfo lunar = AppUtils.getCurrentUser(main);
        // Lunar 2023-08-15 converts to solar 2023-09-29; getSolarBirthday returns year, month and
        // day in that order.
        assertArrayEquals(new int[]{2023, 9, 29}, lunar.getSolarBirthday());
        tap(main, 11);
        UserListActivity list = next(main, UserListActivity.class);
        tap(list, 102);
        form = form(list);
        fill(form, "윤달", 1, 2023, 2, 1, 2);
        // the birth hour: the wheel's second entry is 자시, stored as 0
        tap(form, form.timeSlotView);
        app.dialog.MonthPickerDialog hours = (app.dialog.MonthPickerDialog) ShadowDialog.getLatestDialog();
        hours.onScrollComplete(null, 0, 1);
        tap(form, hours.findViewById(1));
        assertEquals("23:30 ~ 01:30  자시", form.timeSlotView.getText().toString());
        assertEquals("윤달님이 사용자로 등록되었습니다.", save(form));
        // Index 1 is the second user added in this test.
        UserInfo leap = (UserInfo) UserStore.getInstance().getUsers(main, false).get(1);
        assertEquals("윤달", leap.name);
        // Leap month 2, day 1 of 2023 converts to solar 2023-03-22.
        assertArrayEquals(new int[]{2023, 3, 22}, leap.getSolarBirthday());
        assertEquals(0, leap.birthTime);
    }

    @Test
    public void theFormExplainsItsMistakes() {
        MainActivity main = startMain();
        tap(main, 11);
        UserAddActivity form = form(main);
        fill(form, " ", -1, -1, 0, 0, 0);
        // A name of only a space counts as empty; the checks then report name, birth date and sex
        // in that order, one missing field per save.
        assertEquals("이름을 입력해주세요", save(form));
        fill(form, "홍길동", -1, -1, 0, 0, 0);
        assertEquals("생년월일을 입력해주세요", save(form));
        // 2024 has no leap month, and the leap second month of 2023 has 29 days
        fill(form, "홍길동", -1, 2024, 3, 1, 2);
        // This message comes from the picker's confirm, before any save, and the dialog stays
        // open.
        assertEquals("해당 날짜는 존재하지 않습니다. 다시 확인하여 입력해주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing it leaves only the next picker showing, so the following check reads the new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // Day 30 of that leap month is rejected the same way, while day 29 below is accepted.
        fill(form, "홍길동", -1, 2023, 2, 30, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        fill(form, "홍길동", -1, 2023, 2, 29, 2);
        assertEquals("성별을 선택해주세요", save(form));
        // None of the failed saves stored a user.
        assertEquals(0, UserStore.getInstance().getUsers(main, false).size());
    }

    @Test
    public void theFormKeepsWhatWasEnteredWhenTheScreenReturns() {
        MainActivity main = startMain();
        tap(main, 11);
        // The form is built from the intent the main screen started, under a controller so its
        // lifecycle can be driven.
        ActivityController<UserAddActivity> controller = Robolectric.buildActivity(UserAddActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UserAddActivity form = controller.get();
        fill(form, "홍길동", 1, 1990, 5, 3, 1);
        // The same instance is stopped and restarted, not recreated, so this checks that the form
        // keeps its views' text and its chosen values through the cycle.
        controller.pause().stop().restart().start().resume();
        assertEquals("홍길동", form.nameInput.getText().toString());
        assertEquals("음력  1990년  5월  3일", form.birthDateView.getText().toString());
        assertEquals("홍길동님이 사용자로 등록되었습니다.생시 정보를 선택하지 않아 '모름'으로 등록됩니다.", save(form));
        // The female choice made before the restart is the one saved.
        assertEquals(1, AppUtils.getCurrentUser(main).sex);
    }

    @Test
    public void aDraggedRowKeepsItsNewPlace() {
        MainActivity main = startMain();
        addUser("가", 0, "1990-01-01", 0, 0);
        addUser("나", 0, "1990-01-02", 0, 0);
        addUser("다", 0, "1990-01-03", 0, 0);
        tap(main, 11);
        UserListActivity list = next(main, UserListActivity.class);
        UserListItemView first = row(list, 0);
        // The drag handle is the row's last child.
        View handle = first.getChildAt(first.getChildCount() - 1);
        long time = SystemClock.uptimeMillis();
        // The down event goes to the handle itself; the later events go to the list, in the list's
        // coordinates.
        handle.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float y = first.getTop() + 10;
        for (int step = 1; step <= 10; step++)
            list.listView.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, 10, y + step * first.getHeight() / 5f, 0));
        // Dropping two rows below the first row's place moves 가 past 나 and 다.
        list.listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 10, y + 2 * first.getHeight(), 0));
        // Waits 600 ms of real time before reading the store, so the order checked is the one
        // saved after the drop.
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
        List<String> order = new ArrayList<>();
        for (Object user : UserStore.getInstance().getUsers(main, false))
            order.add(((UserInfo) user).name);
        assertEquals(List.of("나", "다", "가"), order);
    }

    @Test
    public void theListComesBackAtItsPlaceAndStaysThere() {
        MainActivity main = startMain();
        // Twelve users give the list rows to scroll past.
        for (int i = 1; i <= 12; i++)
            addUser("사용자" + i, 0, "1990-01-01", 0, 0);
        tap(main, 11);
        ActivityController<UserListActivity> controller = Robolectric.buildActivity(UserListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UserListActivity list = controller.get();
        // Scrolling one and a half rows leaves a row cut in half at the top: with rows 100 px
        // tall, the first visible position is 1 and its top is -50.
        list.listView.scrollListBy(row(list, 0).getHeight() * 3 / 2);
        int[] place = {list.listView.getFirstVisiblePosition(), list.listView.getChildAt(0).getTop()};
        // The place is taken before the stop and compared after the restart on each pass below.
        controller.pause().stop().restart().start().resume();
        // later layouts, as each swap of a drag makes, leave it there
        for (int i = 0; i < 3; i++) {
            ((android.widget.BaseAdapter) list.listView.getAdapter()).notifyDataSetChanged();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertArrayEquals(place, new int[]{list.listView.getFirstVisiblePosition(), list.listView.getChildAt(0).getTop()});
        }
    }
}
