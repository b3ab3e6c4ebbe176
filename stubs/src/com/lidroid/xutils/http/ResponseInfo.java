// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils.http;

/**
 * 请求成功的回应; result 为回应正文.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
