// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils.exception;

/**
 * 请求失败: 连接/读写出错, 或服务端回了错误状态码.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
