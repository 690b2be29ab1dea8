/*
 * A text view that init() limits to one line, ending in an ellipsis when cut.
 */
package ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public final class AnswerView extends TextView {
	public AnswerView(Context context) {
		super(context);
	}

	public final void init() {
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
	}
}
