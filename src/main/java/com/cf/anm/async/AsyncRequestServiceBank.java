/*
 * Runs one signed POST off the main thread and hands the resulting ResultMsgBean to a callback.
 * The callback must be set before execute(): onPreExecute calls its start method and onPostExecute
 * calls its end method without a null check. doInBackground signs the first parameter's string
 * form and posts digest, params and timestamp through HttpConnTools. When the response body
 * parses, the server's own ResultMsgBean replaces the transport result.
 */
package com.cf.anm.async;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.common.Constants;
import com.cf.anm.common.OrderCodeMD5;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.HttpConnTools;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 金融(banking)网络请求类
 * 
 */
public class AsyncRequestServiceBank extends
		AsyncTask<Object, Object, ResultMsgBean> {

	/**
	 * 异步请求回调接口
	 */
	public interface AsyncRequestCallBack {

		/**
		 * 异步请求开始时需要处理的逻辑
		 */
		public void AsyncRequestStart();

		/**
		 * 异步请求完成时需要处理的逻辑
		 */
		public void AsyncRequestEnd(ResultMsgBean result);
	}

	private String postUrl;
	private AsyncRequestCallBack asyncRequestCallBack;
	/**
	 * Both timeouts are passed unchanged to HttpConnTools with every request.
	 */
	private int connectionTimeout = 20000;
	private int socketTimeout = 20000;

	/**
	 * "Post"方式处理服务端
	 */
	public AsyncRequestServiceBank(String url) {

		this.postUrl = url;
	}

	@Override
	protected void onPreExecute() {
		asyncRequestCallBack.AsyncRequestStart();
	}

	@Override
	protected ResultMsgBean doInBackground(Object... params) {
		// A missing or null first parameter signs and sends an empty string.
		String paramJson = "";

		if (params != null && params.length > 0 && params[0] != null) {
			paramJson = params[0].toString();
		}

		// 签名：Base64(MD5(参数+APP_KEY+APP_SECRET))
		String re_md5 = new String(OrderCodeMD5.GetMD5Code(paramJson + Constants.APP_KEY_BANKING + Constants.APP_SECRET_BANKING));
		Map<String, Object> map = new HashMap<String, Object>();
		// The hex MD5 is Base64 encoded. DEFAULT mode ends the output with a newline, which trim
		// removes, so the 32 hex characters become 44 characters.
		map.put("digest", new String(Base64.encode(re_md5.getBytes(), Base64.DEFAULT)).trim());
		map.put("params", paramJson);
		// Milliseconds since the epoch at send time; the timestamp is not part of the signed
		// string.
		map.put("timestamp", String.valueOf((new Date()).getTime()));

		ResultMsgBean result = HttpConnTools.connRequest(postUrl, map, connectionTimeout, socketTimeout);

		System.out.println("金融请求   请求的URL为：" + postUrl + "请求参数为：" + paramJson);

		// A failed transport result is returned as it is.
		if (result.getResult()) {
			// 如果没有返回数据则将请求结果设置为false
			if (result.getResultInfo() == null || TextUtils.isEmpty(result.getResultInfo().toString())) {
				result.setResult(false);
				result.setReason("返回结果错误");
			} else {
				String strResultJson = result.getResultInfo().toString();
				strResultJson = replaceJSON(strResultJson);
				System.out.println("请求到的信息为" + strResultJson);

				ResultMsgBean parsed = null;
				try {
					parsed = JSONObject.parseObject(strResultJson, ResultMsgBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (parsed == null) {
					result.setResult(false);
					result.setResultInfo(null);
					result.setReason("返回结果错误");
				} else {
					// From here on, the result flag, reason and info are whatever the server's
					// JSON sets.
					result = parsed;
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultMsgBean result) {
		asyncRequestCallBack.AsyncRequestEnd(result);

	}

	/**
	 * 统一处理返回的JSON字符串
	 */
	private String replaceJSON(String strResultJson) {
		// Removes a literal "null" stuck before or after the JSON braces, and a CRLF followed by
		// "null".
		strResultJson = strResultJson.replace("\r\nnull", "");
		strResultJson = strResultJson.replace("null{", "{");
		strResultJson = strResultJson.replace("}null", "}");
		return strResultJson;
	}

	public void setAsyncRequestCallBack(
			AsyncRequestCallBack asyncRequestCallBack) {
		this.asyncRequestCallBack = asyncRequestCallBack;
	}
}
