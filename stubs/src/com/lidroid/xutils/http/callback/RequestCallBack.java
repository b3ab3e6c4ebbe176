// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 请求回调, 都在主线程上调用.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** 上传进度: 已写出 current / 共 total 字节. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
