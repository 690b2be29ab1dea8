/*
 * Runnable that acts on an untyped target according to kind. Kind 1 treats the target as a
 * FortuneDatabase whose delegate is a BillingManager and asks it to query purchases again. Kinds 2
 * to 10 do nothing, and any other kind passes the target as a String to an external library call.
 */
package app.runner;

import app.fortune.FortuneDatabase;

import app.billing.BillingManager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Trace;






import java.nio.MappedByteBuffer;


import ui.compat.ViewUtil;

/**
 * kind 값에 따라 대상 객체의 작업을 실행하는 Runnable
 */
public final class NetworkTask implements Runnable
{
	/**
	 * 실행할 작업 종류
	 */
	public final int kind;
	
	/**
	 * Its expected type depends on kind: FortuneDatabase for kind 1 and String for the default
	 * branch. Any other type fails the cast.
	 */
	public final Object target;
	
	public NetworkTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void run()
	{
		switch(kind) {
			case 0: {
				// 항상 NullPointerException 발생
				throw null;
			}
			case 1:
				((BillingManager)((FortuneDatabase)target).delegate).queryPurchases();
				break;
			case 2:
				break;
			case 3: {
				break;
			}
			case 4:
				break;
			case 5: {
				break;
			}
			case 6: {
				break;
			}
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				break;
			default:
				com.tnkfactory.ad.pub.c.a.a((String)target);
				break;
		}
	}
}
