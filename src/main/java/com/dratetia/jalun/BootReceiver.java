/*
 * Logs each broadcast and, when its action name contains BOOT_COMPLETED, refreshes the
 * subscription state with false.
 */
package com.dratetia.jalun;


import app.lang.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override  
    public final void onReceive(Context context, Intent intent) {  
		// 시스템 구동 확인
		AppUtils.logDebug("reboot complete");
		String action = intent.getAction();
		if(action != null && action.contains("BOOT_COMPLETED")) { 
			app.fortune.AppUtils.refreshSubscription(context, false);			
		}		
    }  
	
}
