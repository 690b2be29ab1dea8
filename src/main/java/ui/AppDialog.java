/*
 * Dialog that drops touch events while touchEnabled is false, and drops secondary-pointer actions
 * of multi-touch gestures.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

//对话框的触屏过滤
public class AppDialog extends Dialog
{
	public AppDialog(Context context)
	{
		super(context);
	}
	
	/**
	 * Returning false reports the event as unhandled; only actions with index above 0 are dropped,
	 * so the first finger's stream still arrives.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		//当时间没激活的时候，过滤掉事件的传递
		if(touchEnabled==false)
			return false;

		//过滤掉多点触摸
		if ((ev.getPointerCount() > 1 && ev.getActionIndex() > 0))
			return false;

		return super.dispatchTouchEvent(ev);
	}

	public final boolean touchEnabled = true;
}
