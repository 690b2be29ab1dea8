/*
 * TimerTask that, when fired on its timer's thread, sets the activity's touchEnabled to enabled,
 * which the only constructor fixes as true.
 */
package ui;

import java.util.TimerTask;

/**
 * 延时启用触屏<br>
 * 在一定时间内控件不能被点击
 */
public final class EnableTouchTask extends TimerTask
{
	public final BaseActivity target;
	public final boolean enabled;

	public EnableTouchTask(BaseActivity target)
	{
		this.target = target;
		this.enabled = true;
	}

	@Override
	public final void run()
	{
		//设置Activity的触屏可用性
		target.touchEnabled = enabled;
	}
}
