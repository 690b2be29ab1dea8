/*
 * TimerTask that ends the application through AppUtils.exitApp when it fires.
 */
package ui;

import app.lang.AppUtils;

import java.util.TimerTask;

public final class ExitTask extends TimerTask
{
	public ExitTask()
	{
	}

	@Override
	public final void run()
	{
		AppUtils.exitApp();
	}
}
