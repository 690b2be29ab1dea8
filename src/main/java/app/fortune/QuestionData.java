package app.fortune;

import ui.Item;

/** A love tarot question: its number and text. */
public final class QuestionData implements Item {
    public int num;
    public String question;

    @Override
    public long getItemId() {
        // The tarot question number is the item id, widened to long.
        return num;
    }
}
