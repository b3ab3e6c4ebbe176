/*
 * Holds one line of account fund history, with the deal type, amount and time as raw Strings and
 * no parsing.
 */
package com.cf.anm.entity.account;

/**
 * 账户资金明细
 */
public class AccountMoneyListBean {
	private String dealStatus;//交易类型
	/**
	 * The amount is text and may carry a sign; parse it before summing.
	 */
	private String money;//金额
	private String time;//时间

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
