package app.fortune;

import ui.Item;

/** A dream keyword with the forms the autocomplete matches: its letters, initials and letters without final consonants. */
public final class SearchEntry implements Item {
    public String word;
    public char[] chars;
    public char[] initials;
    public char[] withoutFinal;

    /** The word as matched: without white space. */
    public static String normalize(String word) {
        // Every white-space character is removed, e.g. "a b c" gives "abc".
        return word.replaceAll("\\s", "");
    }

    @Override
    public long getItemId() {
        // Every entry reports the same id, -1, so ids never tell entries apart.
        return -1;
    }
}
