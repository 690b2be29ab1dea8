/*
 * TimerTask run from a ScrollListView's timer. In mode 0 it scrolls by scrollAmount, converted
 * with LayoutUtil.toPixels, and posts a DelayedTask with code 20 to the UI thread. When the user
 * is dragging at the top, or a fling can no longer scroll down, it cancels and clears the list's
 * scrollTimer instead. Any other mode only posts a DelayedTask with code 21.
 */
package ui;

import app.fortune.DelayedTask;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import java.util.TimerTask;

/**
 * 移动列表
 */
public final class ListScrollTask extends TimerTask
{
	public final ScrollListView list;
	public final int scrollAmount;
	public final int mode;

	/**
	 * @param delta 每次滚动的距离
	 */
	public ListScrollTask(ScrollListView list, int delta, int mode)
	{
		this.mode = mode;
		this.list = list;
		this.scrollAmount = delta;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
		case 0:
			try
			{
				boolean atTop = false;
				if(this.list.scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					//拖动时, 列表已在顶部则停止滚动
					synchronized(this.list)
					{
						if(this.list.getCount()>0)
						{
							View firstChild = this.list.getChildAt(0);
							// At the top means position 0 is first visible and its view is not
							// above the list's top edge; an empty list counts as at the top.
							atTop = firstChild!=null&&this.list.getFirstVisiblePosition()==0&&firstChild.getTop()>=0;
						}
						else
						{
							atTop = true;
						}
					}
				}
				if(!atTop
					&&(this.list.scrollState!=OnScrollListener.SCROLL_STATE_FLING||this.list.canScrollDown()))
				{
					this.list.smoothScrollBy(LayoutUtil.toPixels(this.scrollAmount), 0);
					//必须放在UI线程上才能正常执行, 由于该线程非UI线程, 因此需要调用runOnUiThread方法
					list.activity.runOnUiThread(new DelayedTask(this, 20));
					return;
				}
				if(this.list.scrollTimer!=null)
				{
					this.list.scrollTimer.cancel();
					this.list.scrollTimer = null;
				}
			}
			catch(Exception e){}
			// An exception ends this run without cancelling the timer, so the next tick tries
			// again.
			break;
		default:
			list.activity.runOnUiThread(new DelayedTask(this, 21));
			break;
		}
	}
}
