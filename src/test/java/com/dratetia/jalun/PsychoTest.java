/*
 * Walks the psychological test lists and checks the readings each answer gives. The two tiles 1083
 * and 1084 each open a list screen whose adapter holds Question items. Picking an item opens a
 * choice screen, an answer goes through an ad screen to the result, and the result links to the
 * other tests.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.fortune.Question;

public class PsychoTest extends AppTest {
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((Question) list.getAdapter().getItem(i)).text);
        return titles;
    }

    private static String reading(PsychoTestChoiceActivity test, int answer) {
        // Answer buttons have ids from 201, so answer 0 is view 201 and answer 1 is view 202.
        tap(test, 201 + answer);
        AdScreenActivity ad = next(test, AdScreenActivity.class);
        return texts(passAdScreen(ad).getWindow().getDecorView());
    }

    @Test
    public void bothListsShowTheirTests() {
        MainActivity main = startMain();
        tap(main, 1083);
        assertEquals(List.of("숲속의 집", "바다와 섬"), titles(next(main, PsychoTestListActivity.class).listView));
        tap(main, 1084);
        assertEquals(List.of("선물 상자", "비 오는 날"), titles(next(main, PsychoTestListActivity.class).listView));
    }

    @Test
    public void eachAnswerShowsItsReadingAndTheResultLinksTheOtherTests() {
        MainActivity main = startMain();
        tap(main, 1083);
        PsychoTestListActivity list = next(main, PsychoTestListActivity.class);
        // The row view is built from the adapter so that the item click goes through the list's
        // own listener, as a real tap would.
        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 1);
        PsychoTestChoiceActivity test = next(list, PsychoTestChoiceActivity.class);
        String shown = texts(test.getWindow().getDecorView());
        assertTrue(shown, shown.contains("문을 열었을 때 가장 먼저 보인 것은 무엇인가요?") && shown.contains("Answer 03. 식탁 위의 음식"));
        assertTrue(reading(test, 0).contains("따뜻한 벽난로\n해석\n당신은 마음의 안정을 가장 소중히 여기는 사람입니다."));
        assertTrue(reading(test, 1).contains("커다란 창문\n해석\n당신은 늘 새로운 세상을 꿈꾸는 모험가입니다."));

        // The result screen is read from the static activeInstance, because the last reading()
        // passed its ad screen and the helper returned only the texts.
        ContentsViewActivity result = (ContentsViewActivity) ContentsViewActivity.activeInstance;
        // The tap goes to the parent of the title text, the view that holds the link to the other
        // test.
        tap(result, (android.view.View) withText(result.getWindow().getDecorView(), "바다와 섬").getParent());
        PsychoTestChoiceActivity other = next(result, PsychoTestChoiceActivity.class);
        // The second test in the list is opened with contents parameter "2".
        assertEquals("2", other.contentsParam);
        assertTrue(reading(other, 1).contains("높은 곳에 오른다"));
    }
}
