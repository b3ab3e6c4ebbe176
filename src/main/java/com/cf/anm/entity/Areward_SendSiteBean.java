/*
 * One row of a site reward ranking: rank, site name and amount, all strings, so sorting or summing
 * needs parsing first.
 */
package com.cf.anm.entity;

/**
 * 打赏排名（网点）
 */
public class Areward_SendSiteBean {
	private String rank;//名次
	private String dispatchsiteName;//网点名称
	private String money;//金额

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDispatchsiteName() {
		return dispatchsiteName;
	}

	public void setDispatchsiteName(String dispatchsiteName) {
		this.dispatchsiteName = dispatchsiteName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
