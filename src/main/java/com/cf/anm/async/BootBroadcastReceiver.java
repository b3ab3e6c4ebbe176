/*
 * Starts MyService when a broadcast with action "com.cf.anm.service" arrives; any other action is
 * ignored.
 */
package com.cf.anm.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器 用于启动service
 *
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override 
	public void onReceive(Context context, Intent intent) {
		if ("com.cf.anm.service".equals(intent.getAction())) {
			Intent myintent = new Intent(context, MyService.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(myintent);
	    } 
	}
}
