/*
 * Frame row whose label is assigned by KeywordAdapter after construction; getText needs label set
 * first.
 */
package app.fortune;

import android.content.Context;
import android.widget.FrameLayout;

import ui.AnswerView;

public final class SuggestionItemView extends FrameLayout {
	public AnswerView label;

    public String getText() {
    	return label.getText().toString();
    }

    public SuggestionItemView(Context context) {
        super(context);
    }
}
