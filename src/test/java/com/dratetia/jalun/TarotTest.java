/*
 * Drives the tarot screens end to end under Robolectric, from the main screen through the card
 * choice and the ad screen to the reading. The draw helper plays one draw and returns the intent
 * that the tarot screen started. The result helper builds the ad screen from that intent and
 * collects the text of the screen that follows it. Each test reads the drawn card back from the
 * intent and checks the shown text against what FortuneDatabase holds for that card.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;

public class TarotTest extends AppTest {
    /** Shuffles, deals, picks the card and confirms; returns the ad screen's intent. */
    private static Intent draw(TarotChoiceActivity tarot, int card) {
        tap(tarot, 12);
        // Card taps are sent only once the screen reports touch enabled and the draw button sits
        // in the view tree, so the helper does not race the deal.
        waitFor(() -> tarot.touchEnabled && tarot.drawButton.getParent() != null);
        // Cards are tapped by view id 1001 plus the given index, so card 5 is view 1006; the index
        // picks a position, and the tests read the card that came up from the intent instead.
        tap(tarot, 1001 + card);
        waitFor(() -> tarot.findViewById(3) != null);
        tap(tarot, 3);
        waitFor(() -> shadowOf(tarot).peekNextStartedActivity() != null);
        // The peek waits without consuming; this get takes the intent off the shadow's queue.
        return shadowOf(tarot).getNextStartedActivity();
    }

    private static String result(Intent adIntent) {
        AdScreenActivity ad = Robolectric.buildActivity(AdScreenActivity.class, adIntent).setup().get();
        return texts(passAdScreen(ad).getWindow().getDecorView());
    }

    @Test
    public void aDrawnCardShowsItsFaceAndItsReading() {
        MainActivity main = startMain();
        tap(main, 1080);
        TarotChoiceActivity tarot = next(main, TarotChoiceActivity.class);
        Dialog guide = ShadowDialog.getLatestDialog();
        tap(tarot, withText(guide.getWindow().getDecorView(), "더이상 안보기"));
        Intent ad = draw(tarot, 5);
        int drawn = Integer.parseInt(ad.getStringExtra("PARAM_NAME_CONTENTS_PARAM"));
        // The contents parameter carries the card index plus 100 when reversed: 105 means card 5
        // reversed, so drawable 5 and a rotation of 180, while 5 means upright and no rotation.
        assertEquals(FortuneScreens.tarotDrawables[drawn % 100], shadowOf(tarot.selectedCard.getBackground()).getCreatedFromResId());
        assertEquals(drawn >= 100 ? 180f : 0f, tarot.selectedCard.getRotation(), 0);
        String shown = result(ad);
        // The second argument follows the same encoding: 1 for a reversed draw, 0 for an upright
        // one.
        String title = FortuneDatabase.getInstance(main).getDailyTarot(drawn % 100, drawn >= 100 ? 1 : 0).cardTitle;
        assertTrue(shown, shown.contains(title + (drawn >= 100 ? " (역방향)" : " (정방향)")));

        // the guide stays away once it was turned off
        tap(main, 1080);
        next(main, TarotChoiceActivity.class);
        // No new dialog appeared on the second entry, so the latest dialog is still the guide
        // turned off earlier.
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void aLoveQuestionIsAnsweredByTheDrawnCard() {
        MainActivity main = startMain();
        tap(main, 1081);
        LoveTarotListActivity list = next(main, LoveTarotListActivity.class);
        ListView questions = list.listView;
        assertEquals(2, questions.getAdapter().getCount());
        // Position 1 is the second of the two questions.
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, questions.getAdapter().getItemId(1));
        Intent ad = draw(next(list, TarotChoiceActivity.class), 0);
        // For a love draw the parameter holds two fields joined by a pipe, escaped because split
        // takes a regex; the first field indexes the answers, the second is "2" for this question.
        String[] param = ad.getStringExtra("PARAM_NAME_CONTENTS_PARAM").split("\\|");
        assertEquals("2", param[1]);
        String answer = ((String[]) FortuneDatabase.getInstance(main).getLoveTarot(1, 2).request)[Integer.parseInt(param[0])];
        assertFalse(answer.isEmpty());
        String shown = result(ad);
        assertTrue(shown, shown.contains("우리 관계는 앞으로 어떻게 될까요?\n" + answer));
    }
}
