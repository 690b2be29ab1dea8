package app.fortune;

import ui.Item;

/** A psycho test question (or one of its answers): its number, title and text. */
public final class Question implements Item {
    public final int id;
    public final String text;
    public final String description;

    public Question(int id, String text, String description) {
        this.id = id;
        this.text = text;
        this.description = description;
    }

    @Override
    public long getItemId() {
        // The question number serves as the list item id, widened to long unchanged.
        return id;
    }
}
