package com.cf.anm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cf.anm.activity.Public_NetWorkAty;

/**
 * 网络状态工具
 */
public class NetWorkTools {

	/**
	 * 当前是否有已连接的网络；没有时打开无网络提示页
	 */
	@SuppressWarnings("deprecation")
	public static boolean NetWorkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean state = info != null && info.isConnected();
		if (!state && !(context instanceof Public_NetWorkAty)) {
			Intent intent = new Intent(context, Public_NetWorkAty.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		return state;
	}
}
