// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// A plain stand-in that lets the code run: registration hands back a token made on this device,
// nothing ever arrives by push.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

/**
 * 推送注册/注销; 令牌在本进程内生成并保持不变.
 */
public class XGPushManager {

	private static String token;

	private static synchronized String token() {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		return token;
	}

	public static void registerPush(Context context) {
		token();
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (callback != null) {
			callback.onSuccess(token(), 0);
		}
	}

	/** 没有推送服务可注销, 这里无事可做. */
	public static void unregisterPush(Context context) {
	}

	/** 没有推送会到达, 所以界面从不是点通知打开的. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}
}
