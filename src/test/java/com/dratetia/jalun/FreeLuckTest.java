/*
 * Checks the free pick screens that some main-screen tiles open, by the header each result shows.
 * The pick helper taps a tile and then, for each chosen card, taps view id 301 plus the card's
 * index. Each tap but the last leads to another pick screen, and the last leads to an ad screen.
 * Passing that ad screen gives the result page, whose texts are returned.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FreeLuckTest extends AppTest {
    /** Opens the free pick of a main tile, taps the cards of each step and returns the result's texts. */
    private String pick(MainActivity main, int tile, int... cards) {
        tap(main, tile);
        android.app.Activity screen = next(main, FreeLuckPickActivity.class);
        for (int i = 0; i < cards.length; i++) {
            tap(screen, 301 + cards[i]);
            // For cards 1 and 8, the tap on 302 opens a second pick screen and the tap on 309
            // opens the ad screen; a wrong screen type fails the next() call.
            Class<? extends android.app.Activity> type = i == cards.length - 1 ? AdScreenActivity.class : FreeLuckPickActivity.class;
            screen = next(screen, type);
        }
        AdScreenActivity ad = (AdScreenActivity) screen;
        return texts(passAdScreen(ad).getWindow().getDecorView());
    }

    @Test
    public void onePickTypes() {
        MainActivity main = startMain();
        // Card index 3 shows as 4 in the header, so the header counts each pick from one.
        String luck = pick(main, 1054, 3);
        assertTrue(luck, luck.contains("오늘의 행운 (4-1): "));
        assertTrue(pick(main, 1012, 11).contains("띠별 운세 (12-1): "));
    }

    @Test
    public void twoPickTypes() {
        MainActivity main = startMain();
        assertTrue(pick(main, 1053, 1, 8).contains("행운 카드 (2-9): "));
        assertTrue(pick(main, 1032, 0, 5).contains("별자리 운세 (1-6): "));
        assertTrue(pick(main, 1055, 1, 2).contains("성격 (2-3): "));
        assertTrue(pick(main, 1061, 2, 7).contains("별자리 궁합 (3-8): "));
        assertTrue(pick(main, 1062, 4, 11).contains("띠 궁합 (5-12): "));
        String blood = pick(main, 1063, 3, 0);
        assertTrue(blood, blood.contains("혈액형 궁합 (4-1): "));
        // The same two cards in swapped order must give a different result, so the order of the
        // picks counts here.
        assertNotEquals(blood, pick(main, 1063, 0, 3));
    }
}
