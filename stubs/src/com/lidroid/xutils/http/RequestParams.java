// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数: 拼在地址后的查询参数, 和以 multipart 发送的文件.
 */
public class RequestParams {

	private final List<String[]> queryStringParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		fileParams.add(new Object[] { key, file });
	}

	/** 每项 {name, value}. */
	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	/** 每项 {key(String), file(File)}. */
	public List<Object[]> getFileParams() {
		return fileParams;
	}
}
