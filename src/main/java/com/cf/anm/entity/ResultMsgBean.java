/*
 * Wraps a network request's outcome: a success flag, code and failure reason, an untyped payload,
 * and paging and item counts. There are only getters and setters, and no value is checked.
 */
package com.cf.anm.entity;

/**
 * 网络请求返回结果
 */
public class ResultMsgBean {

	private boolean result;// 请求是否成功
	private String resultCode;// 结果码
	private Object resultInfo;// 返回数据
	private String reason;// 失败原因
	private int count;// 总条数
	private int pageIndex;// 当前页
	private int commoditycount;// 商品数量

	public ResultMsgBean() {
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * The payload is typed Object, so callers must cast or convert it to the type they expect, and
	 * it may be null.
	 */
	public Object getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(Object resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getCommoditycount() {
		return commoditycount;
	}

	public void setCommoditycount(int commoditycount) {
		this.commoditycount = commoditycount;
	}
}
