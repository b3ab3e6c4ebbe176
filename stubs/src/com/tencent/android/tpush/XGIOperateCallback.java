// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
package com.tencent.android.tpush;

/**
 * 推送注册结果回调.
 */
public interface XGIOperateCallback {

	/** data: 设备令牌 token. */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
