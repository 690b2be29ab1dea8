/*
 * EditText that handles its own clicks: when pendingFocus is set, the next click makes it
 * focusable, focuses it, shows the cursor and opens the soft keyboard, then forwards the click to
 * the stored listener.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SearchEditText extends EditText implements View.OnClickListener
{
	public final Context context;
	public OnClickListener clickListener;
	public boolean pendingFocus = false;

	public SearchEditText(Context context)
	{
		super(context);
		this.context = context;
		// Calls super directly because the overridden setOnClickListener only stores the listener,
		// so this view stays registered as its own handler.
		super.setOnClickListener(this);
		setSoundEffectsEnabled(false);
	}

	@Override
	public final void onClick(View v)
	{
		if(pendingFocus)
		{
			// Cleared first so the focus and keyboard step runs once per arming.
			pendingFocus = false;
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
			setCursorVisible(true);

			InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(this, 0);
		}
		if(clickListener!=null)
		{
			clickListener.onClick(this);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l)
	{
		this.clickListener = l;
	}
}
