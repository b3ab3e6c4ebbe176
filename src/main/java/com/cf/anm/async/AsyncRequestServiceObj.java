/*
 * Runs one POST request off the UI thread and turns the server's JSON reply into a ResultMsgBean
 * for a caller-supplied callback. The callback must be set before execute, because onPreExecute
 * and onPostExecute call it on the UI thread around doInBackground. doInBackground sends the first
 * parameter as the body and strips stray "null" text from the reply. It then copies result,
 * resultInfo (or mainPicList), resultCode, reason and any paging counts onto the bean.
 */
package com.cf.anm.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.HttpConnTools;

/**
 * 通用请求异步网络请求类
 * 
 */
public class AsyncRequestServiceObj extends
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
	 * "Post"方式处理服务端
	 */
	public AsyncRequestServiceObj(String url) {

		this.postUrl = url;
	}

	@Override
	protected void onPreExecute() {
		asyncRequestCallBack.AsyncRequestStart();
	}

	@Override
	protected ResultMsgBean doInBackground(Object... params) {
		// The body stays empty when execute gets no parameters; a non-String first parameter makes
		// the cast throw.
		String param = "";

		if (params != null && params.length > 0) {
			param = (String) params[0];
		}

		ResultMsgBean result = HttpConnTools.sendPost(postUrl, param);

		// Only a transport-level success is parsed; a failed bean from sendPost reaches the
		// callback unchanged.
		if (result.getResult()) {
			// 如果没有返回数据则将请求结果设置为false
			if (result.getResultInfo() == null || TextUtils.isEmpty(result.getResultInfo().toString())) {
				result.setResult(false);
				result.setReason("返回结果错误");
			} else {
				String strResultJson = result.getResultInfo().toString();
				// 先对返回的字符创进行处理
				strResultJson = strResultJson.replace("\r\nnull", "");
				strResultJson = strResultJson.replace("null{", "{");
				strResultJson = strResultJson.replace("}null", "}");
				JSONObject resultJson = JSONObject.parseObject(strResultJson);
				boolean isSuccess = resultJson.getBoolean("result");
				Object data = resultJson.get("resultInfo");
				// Falls back to mainPicList when the reply has no resultInfo key.
				if (data == null) {
					data = resultJson.get("mainPicList");
				}
				String resultCode = resultJson.getString("resultCode");
				String reason = resultJson.getString("reason");
				// count, pageIndex and commoditycount are copied only when present, so absent keys
				// leave the bean's values as sendPost set them.
				if(resultJson.getInteger("count")!=null){
					int count = resultJson.getInteger("count");
					result.setCount(count);
				}
				if(resultJson.getInteger("pageIndex")!=null){
					int pageIndex = resultJson.getInteger("pageIndex");
					result.setPageIndex(pageIndex);
				}
				if(resultJson.getInteger("commoditycount")!=null){
					int commoditycount = resultJson.getInteger("commoditycount");
					result.setCommoditycount(commoditycount);
				}
				// Replaces the raw reply text with the parsed payload, and the transport flag with
				// the server's own result.
				result.setResultInfo(data);
				result.setResult(isSuccess);
				result.setResultCode(resultCode);
				result.setReason(reason);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultMsgBean result) {
		asyncRequestCallBack.AsyncRequestEnd(result);

	}

	public AsyncRequestCallBack getAsyncRequestCallBack() {
		return asyncRequestCallBack;
	}

	public void setAsyncRequestCallBack(
			AsyncRequestCallBack asyncRequestCallBack) {
		this.asyncRequestCallBack = asyncRequestCallBack;
	}
}
