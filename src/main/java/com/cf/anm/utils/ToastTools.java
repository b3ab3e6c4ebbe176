package com.cf.anm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具
 */
public class ToastTools {

	/**
	 * 显示短提示
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 创建提示，由调用者show()
	 */
	public static Toast makeText(Context context, String msg, int duration) {
		return Toast.makeText(context, msg, duration);
	}
}
