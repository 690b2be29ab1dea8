/*
 * Exercises the dream search screens from the main screen: keyword and synonym searches, narrowing
 * within results, removing a keyword tag, category listings, the initial-sound autocomplete and
 * the messages for blank, two-word and fruitless searches. Helpers type into the search box and
 * tap a button, then read the result list's MenuItem texts in order. Choosing a result goes
 * through the ad screen to a result screen whose texts are read back. Results are compared as
 * ordered lists, so the search's order matters as much as which dreams it finds.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.fortune.SearchEntry;
import ui.BaseListAdapter;

public class DreamTest extends AppTest {
    private DreamMainActivity dreams(MainActivity main) {
        // Tile 1070 on the main screen opens DreamMainActivity.
        tap(main, 1070);
        return next(main, DreamMainActivity.class);
    }

    /** Types the words into the search box and taps a search button: 106 a new search, 105 within the results. */
    private static List<String> search(DreamMainActivity screen, String words, int button) {
        screen.searchInput.setText(words);
        tap(screen, button);
        return titles(screen.resultList);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((app.fortune.MenuItem) list.getAdapter().getItem(i)).text);
        return titles;
    }

    private static void choose(ListView list, int position) {
        // Builds the row view and passes its position and adapter id, so the list's item click
        // listener gets the same arguments a real tap gives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void aKeywordFindsItsDreamsAndATappedResultShowsItsText() {
        DreamMainActivity screen = dreams(startMain());
        assertEquals(List.of("뱀이 몸을 감는 꿈", "구렁이가 집에 들어오는 꿈"), search(screen, "뱀", 106));
        assertEquals(List.of("뱀"), screen.selectedKeywords);
        // Position 1 is the second title above, 구렁이가 집에 들어오는 꿈, whose text the result must then
        // show.
        choose(screen.resultList, 1);
        AdScreenActivity ad = next(screen, AdScreenActivity.class);
        ContentsViewActivity result = passAdScreen(ad);
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("구렁이가 집에 들어오는 꿈\n집안에 복이 들어오고 재산이 늘어날 꿈입니다."));

        // the other dreams of its category (동물) lead on through the ad screen
        List<View> cards = new ArrayList<>();
        dreamCards(result.getWindow().getDecorView(), cards);
        List<String> labels = new ArrayList<>();
        for (View card : cards)
            labels.add(texts(card).trim());
        assertEquals(List.of("뱀이 몸을 감는 꿈", "강아지가 따라오는 꿈", "고양이가 우는 꿈"), labels);
        // cards.get(1) is 강아지가 따라오는 꿈, so its text is checked on the next result.
        tap(result, cards.get(1));
        shown = texts(passAdScreen(next(result, AdScreenActivity.class)).getWindow().getDecorView());
        assertTrue(shown, shown.contains("강아지가 따라오는 꿈\n믿을 만한 친구나 조력자가 생길 꿈입니다."));
    }

    private static void dreamCards(View root, List<View> cards) {
        // Collects, depth first, each view with id 1042 without searching inside it, so the cards
        // come in layout order.
        if (root.getId() == 1042)
            cards.add(root);
        else if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                dreamCards(((android.view.ViewGroup) root).getChildAt(i), cards);
    }

    @Test
    public void aSynonymFindsTheDreamsOfItsGroupAndASecondWordNarrowsThem() {
        DreamMainActivity screen = dreams(startMain());
        assertEquals(List.of("강아지가 따라오는 꿈"), search(screen, "멍멍이", 106));
        assertEquals(List.of("돈을 줍는 꿈"), search(screen, "현금", 106));
        assertEquals(List.of("뱀이 몸을 감는 꿈", "구렁이가 집에 들어오는 꿈"), search(screen, "구렁이", 106));
        // Button 105 searches within the two 구렁이 results and keeps only the one whose title has 집.
        assertEquals(List.of("구렁이가 집에 들어오는 꿈"), search(screen, "집", 105));
        assertEquals(List.of("구렁이", "집"), screen.selectedKeywords);
        // a tag's button takes it off again
        View tag = withText(screen.keywordLayout, "집\u24e7");
        // The tag's label is the keyword with a trailing mark; tapping it drops 집, and the list
        // goes back to the two results of 구렁이.
        tap(screen, tag);
        assertEquals(2, titles(screen.resultList).size());
    }

    @Test
    public void aCategoryNarrowsTheDreams() {
        MainActivity main = startMain();
        tap(main, 1071);
        DreamCategoryActivity categories = next(main, DreamCategoryActivity.class);
        // Button 1001 + 9 on the category screen from tile 1071 lists four dreams, and 1001 + 1 on
        // the one from tile 1072 lists two.
        tap(categories, 1001 + 9);
        DreamMainActivity animals = next(categories, DreamMainActivity.class);
        assertEquals(List.of("뱀이 몸을 감는 꿈", "구렁이가 집에 들어오는 꿈", "강아지가 따라오는 꿈", "고양이가 우는 꿈"), titles(animals.resultList));
        assertEquals(List.of("강아지가 따라오는 꿈"), search(animals, "개", 106));

        tap(main, 1072);
        DreamCategoryActivity goals = next(main, DreamCategoryActivity.class);
        tap(goals, 1001 + 1);
        DreamMainActivity wealth = next(goals, DreamMainActivity.class);
        assertEquals(List.of("구렁이가 집에 들어오는 꿈", "돈을 줍는 꿈"), titles(wealth.resultList));
    }

    @Test
    public void theAutocompleteOffersWordsByTheirInitialSound() {
        DreamMainActivity screen = dreams(startMain());
        // Initial consonants alone match words by their first sounds, here 고양이 and 강아지 in that
        // order.
        screen.searchInput.setText("ㄱㅇ");
        ListView list = screen.suggestionState.list;
        assertEquals(View.VISIBLE, screen.suggestionState.container.getVisibility());
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            words.add(((SearchEntry) list.getAdapter().getItem(i)).word);
        assertEquals(List.of("고양이", "강아지"), words);
        // while typing 구렁이, the keyboard shows 굴 for a moment
        screen.searchInput.setText("굴");
        assertEquals("구렁이", ((SearchEntry) list.getAdapter().getItem(0)).word);
        // Choosing the suggestion runs the search at once and gives the same two results as
        // searching 뱀.
        choose(list, 0);
        assertEquals(List.of("뱀이 몸을 감는 꿈", "구렁이가 집에 들어오는 꿈"), titles(screen.resultList));
        screen.searchInput.setText("ㅎ");
        // A sound that matches no word hides the suggestion box as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.suggestionState.container.getVisibility());
    }

    @Test
    public void anEmptySearchTwoWordsAndNoResultsAreExplained() {
        DreamMainActivity screen = dreams(startMain());
        // Blank input gives a toast, two words a dialog, and an unknown word an empty list with
        // emptyResultView shown.
        search(screen, "  ", 106);
        assertEquals("내용을 입력하세요", ShadowToast.getTextOfLatestToast());
        search(screen, "뱀 개", 106);
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("한 단어씩 입력하세요."));
        assertEquals(List.of(), search(screen, "우주선", 106));
        assertEquals(View.VISIBLE, screen.emptyResultView.getVisibility());
    }
}
