// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils.http.client;

/**
 * 请求方式的所在类.
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
