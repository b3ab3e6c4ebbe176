/*
 * Describes one year-end red packet as listed: id, theme, issuer, type and status codes, whether
 * the user has claimed it, the claimed count against the total, and the start time. It is a
 * Serializable getter/setter bean, and none of the codes are checked.
 */
package com.cf.anm.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 年终红包
 */
public class YearEmiredEntity implements Serializable {
	private String id;//红包id
	private String theme;//主题
	private String remark;//发放人（单位）
	private String redType;//红包类型：0-普通；1-拼手气
	/**
	 * Two codes mean in progress, so test for "2" to detect an ended packet rather than comparing
	 * with a single in-progress value.
	 */
	private String redStatus;//红包状态：0、1进行中，2已结束
	private String redState;//红包状态说明
	/**
	 * Kept as the text "0" or "1", so compare it as a string.
	 */
	private String brand;//0未抢，1已抢
	/**
	 * The claimed count is text while the total is an int; parse it before comparing, e.g. "3" of
	 * 10.
	 */
	private String num;//已抢数量
	private int redTotalNum;//红包总数量
	/**
	 * java.sql.Timestamp extends java.util.Date, so it formats like a Date.
	 */
	private Timestamp startTime;//开始时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRedType() {
		return redType;
	}

	public void setRedType(String redType) {
		this.redType = redType;
	}

	public String getRedStatus() {
		return redStatus;
	}

	public void setRedStatus(String redStatus) {
		this.redStatus = redStatus;
	}

	public String getRedState() {
		return redState;
	}

	public void setRedState(String redState) {
		this.redState = redState;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getRedTotalNum() {
		return redTotalNum;
	}

	public void setRedTotalNum(int redTotalNum) {
		this.redTotalNum = redTotalNum;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
}
