/*
 * Runs the fortune tiles from the main screen to their results and checks the texts shown: daily
 * results that vary with birth date and date, weekly, monthly and yearly headings, life stage and
 * tojung texts, compatibility with a partner, and the messages shown when data is missing. Tiles
 * are reached through the preview's confirm button and the ad screen, and a result's texts are
 * read back as one flat string, one text per line. Users are written straight into the USER table,
 * and the current user or partner is set without the UI.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.fortune.AppUtils;

public class FortuneTest extends AppTest {
    /** Taps a main tile, confirms the preview, passes the ad screen and returns the result's texts. */
    private String result(MainActivity main, int tile) {
        return texts(passAdScreen(adScreen(main, tile)).getWindow().getDecorView());
    }

    /** Taps a main tile and confirms the preview; returns the message the preview shows. */
    private String previewMessage(MainActivity main, int tile) {
        tap(main, tile);
        PreviewActivity preview = next(main, PreviewActivity.class);
        tap(preview, 102);
        // When the preview refuses, it shows a dialog instead of starting the ad screen, so the
        // latest dialog carries the message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void dailyFortuneDependsOnTheBirthDateAndTheDate() {
        MainActivity main = startMain();
        int first = addUser("홍길동", 0, "1990-05-03", 4, 0);
        String today = result(main, 1010);
        assertTrue(today, today.contains("오늘의 총운: "));
        assertTrue(today, today.contains("사주명식  시주 丙辰   일주 戊辰   월주 庚辰   년주 庚午"));
        String tomorrow = result(main, 1011);
        // indexOf would give -1 without the heading and substring(-1) would throw, so both results
        // must have 오늘의 총운, and only the text from there on must differ.
        assertNotEquals(today.substring(today.indexOf("오늘의 총운")), tomorrow.substring(tomorrow.indexOf("오늘의 총운")));
        addUser("김철수", 0, "1990-05-04", 4, 0);
        // first + 1 relies on the second insert getting the row id one above the first.
        AppUtils.setCurrentUser(first + 1, main);
        String other = result(main, 1010);
        assertNotEquals(today.substring(today.indexOf("오늘의 총운")), other.substring(other.indexOf("오늘의 총운")));
    }

    @Test
    public void weeklyMonthlyAndYearlyFortunes() {
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        assertTrue(result(main, 1020).contains("이번 주 총운: "));
        assertTrue(result(main, 1030).contains("이달의 총운: "));
        assertTrue(result(main, 1040).contains("한 해의 총운: "));
    }

    @Test
    public void lifeStageFortunesAndTojung() {
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        // the birth day 戊辰 has the stem 무
        assertTrue(result(main, 1050).contains("남성, 일간 무의 풀이 0"));
        assertTrue(result(main, 1051).contains("남성, 일간 무의 풀이 20"));
        assertTrue(result(main, 1052).contains("春風花開 所願成就"));
    }

    @Test
    public void compatibilityWithAPartner() {
        MainActivity main = startMain();
        AppUtils.setCurrentUser(addUser("홍길동", 0, "1990-05-03", 4, 0), main);
        int partner = addUser("성춘향", 1, "1992-08-15", 12, 0);
        // The partner is chosen by storing its row id in the CONFIG_NAME_CURRENT_PARTNER
        // preference.
        app.lang.AppUtils.putIntPref(main, partner, "CONFIG_NAME_CURRENT_PARTNER");
        String shown = result(main, 1060);
        assertTrue(shown, shown.contains("성춘향 님 (여)"));
        assertTrue(shown, shown.contains("두 사람("));
        // The birth years 1990 and 1992 give the signs 말 and 원숭이 that the text names.
        assertTrue(shown, shown.contains("말띠 남성과 원숭이띠 여성은"));
    }

    @Test
    public void thePreviewExplainsWhatIsMissing() {
        MainActivity main = startMain();
        assertTrue(previewMessage(main, 1010).contains("먼저 사주정보를 입력하세요"));
        // A birth date in 2100 lies after the date the tile asks for, so the preview refuses it as
        // before birth.
        addUser("미래인", 0, "2100-01-01", 12, 0);
        assertTrue(previewMessage(main, 1010).contains("태어나기 전 날짜의 운세는 볼 수 없습니다."));
    }

    @Test
    public void compatibilityNeedsAPartnerOfTheOtherSex() {
        MainActivity main = startMain();
        AppUtils.setCurrentUser(addUser("홍길동", 0, "1990-05-03", 4, 0), main);
        assertTrue(previewMessage(main, 1060).contains("궁합 상대가 입력되지 않았습니다."));
        int partner = addUser("김철수", 0, "1991-01-01", 12, 0);
        // A male partner for a male user reaches the same-sex message instead of the
        // missing-partner one.
        app.lang.AppUtils.putIntPref(main, partner, "CONFIG_NAME_CURRENT_PARTNER");
        assertTrue(previewMessage(main, 1060).contains("동성간에는 궁합을 보실 수 없습니다."));
    }

    @Test
    public void aResultWithoutAUserGoesBack() {
        startMain();
        // The result screen is built directly with type 10 and a year|month|day param while the
        // USER table is empty.
        Intent intent = new Intent(main, ContentsViewActivity.class).putExtra("PARAM_NAME_CONTENTS_TYPE", 10)
                .putExtra("PARAM_NAME_CONTENTS_PARAM", "2026|1|1");
        ContentsViewActivity result = Robolectric.buildActivity(ContentsViewActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("현재 등록된 사용자가 없습니다."));
        // The screen ignores touches until touchEnabled is set, so the click waits for it.
        waitFor(() -> result.touchEnabled);
        withText(dialog.getWindow().getDecorView(), "확인").performClick();
        assertTrue(result.isFinishing());
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void theResultsTabsAndNextButtonGoThroughTheAdScreen() {
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        result(main, 1010);
        // activeInstance holds the result screen that result() reached, which the helper does not
        // return.
        ContentsViewActivity shown = (ContentsViewActivity) ContentsViewActivity.activeInstance;
        tap(shown, 202);
        Intent tab = shadowOf(shown).getNextStartedActivity();
        assertEquals(AdScreenActivity.class.getName(), tab.getComponent().getClassName());
        // Tab button 202 sends tab 1 through the ad screen instead of switching in place.
        assertEquals(1, tab.getIntExtra("PARAM_NAME_CONTENTS_TAB", -1));
        AdScreenActivity ad = Robolectric.buildActivity(AdScreenActivity.class, tab).setup().get();
        ContentsViewActivity love = passAdScreen(ad);
        assertTrue(texts(love.getWindow().getDecorView()).contains("오늘의 애정운: "));
        tap(love, 401);
        Intent nextDay = shadowOf(love).getNextStartedActivity();
        // Next button 401 must ask for the day after the date in the result's birthYear,
        // birthMonth and birthDay fields, sent as year|month|day.
        int[] tomorrow = model.CalendarUtil.addDays(love.birthYear, love.birthMonth, love.birthDay, 1);
        assertEquals(tomorrow[0] + "|" + tomorrow[1] + "|" + tomorrow[2], nextDay.getStringExtra("PARAM_NAME_CONTENTS_PARAM"));
    }
}
