/*
 * A service that does nothing on its own; onBind returns null, so it cannot be bound.
 */
package com.cf.anm.async;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务，由BootBroadcastReceiver启动
 *
 */
public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
