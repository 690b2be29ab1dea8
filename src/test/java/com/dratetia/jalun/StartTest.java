/*
 * Checks start-up from the intro to the main screen against the fake server. A normal start
 * fetches the config once and leaves AppUtils ready, with the terms from the config cached. A
 * notice in the config holds the intro on a dialog until it is confirmed, and without the server a
 * network error dialog offers retry and exit. The last test taps each main-screen tile and checks
 * which screen its intent names.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {
    @Test
    public void theIntroEndsInTheMainScreen() {
        MainActivity main = startMain();
        assertTrue(app.fortune.AppUtils.ready);
        assertNotNull(main.findViewById(1010));
        // The config is requested exactly once during a normal start.
        assertEquals(1, server.requests("config.jsp").size());
        // the config's terms reach the screens that read them
        assertEquals("이용약관\n본 서비스의 이용약관입니다.", app.fortune.AppUtils.cachedNames[0]);
    }

    @Test
    public void aNoticeFromTheConfigShowsBeforeTheMainScreen() {
        server.config.put("notice", "점검 안내입니다.");
        // The notice and its confirm option come from the config, so the intro stops at a dialog
        // instead of going on.
        server.config.put("notice_ok", "1");
        IntroActivity intro = launch();
        // The intro works in the background, so the test waits for the dialog instead of checking
        // at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(intro.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The intro only takes touches once touchEnabled is set, so the click waits for it.
        waitFor(() -> intro.touchEnabled);
        View ok = withText(dialog.getWindow().getDecorView(), "확인");
        // Id -1 is Android's positive dialog button, so the confirm is the dialog's own button.
        assertEquals(-1, ok.getId());
        ok.performClick();
        waitFor(intro::isFinishing);
        assertTrue(app.fortune.AppUtils.ready);
    }

    @Test
    public void withoutTheServerTheNetworkErrorDialogOffersRetryAndExit() {
        server.stop();
        IntroActivity intro = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(-1, withText(dialog.getWindow().getDecorView(), "재접속").getId());
        // Retry is the positive button and exit the negative one, -2.
        assertEquals(-2, withText(dialog.getWindow().getDecorView(), "종료").getId());
        assertFalse(app.fortune.AppUtils.ready);
        assertFalse(intro.isFinishing());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = startMain();
        // Each pair is a tile's view id and the screen class its tap must start.
        Object[][] tiles = {{1010, PreviewActivity.class}, {1012, FreeLuckPickActivity.class}, {1020, PreviewActivity.class},
                {1030, PreviewActivity.class}, {1040, PreviewActivity.class}, {1050, PreviewActivity.class}, {1053, FreeLuckPickActivity.class},
                {1060, PreviewActivity.class}, {1070, DreamMainActivity.class}, {1071, DreamCategoryActivity.class},
                {1080, TarotChoiceActivity.class}, {1081, LoveTarotListActivity.class}, {1083, PsychoTestListActivity.class},
                {10, SubscribeActivity.class}, {11, UserAddActivity.class}, {12, SettingActivity.class}};
        for (Object[] tile : tiles) {
            tap(main, (Integer) tile[0]);
            // The started intent is taken off the shadow's queue, so each tap is checked by itself
            // against the next entry.
            android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull("tile " + tile[0], started);
            assertEquals("tile " + tile[0], ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
        }
    }
}
