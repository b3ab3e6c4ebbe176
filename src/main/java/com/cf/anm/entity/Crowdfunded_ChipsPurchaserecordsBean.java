/*
 * Carries one purchase transaction's fields as a mutable bean with a getter and setter for each.
 * Every getter returns the stored value as is, so unset fields read null, and totalPrice, being a
 * boxed Double, throws NullPointerException if it is unboxed while null.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

/**
 * 购买记录
 */

public class Crowdfunded_ChipsPurchaserecordsBean {
	
	private String financeRecordId;//			交易编号
	private String financeName; //				名股名称
	private String issuer;		//				发行方
	private Double totalPrice;	//				成交总金额
	private Timestamp buyTime;	//				交易时间
	
	public String getFinanceRecordId() {
		return financeRecordId;
	}
	public void setFinanceRecordId(String financeRecordId) {
		this.financeRecordId = financeRecordId;
	}
	public String getFinanceName() {
		return financeName;
	}
	public void setFinanceName(String financeName) {
		this.financeName = financeName;
	}
	public String getIssuer() {
		return issuer;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public Double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public Timestamp getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(Timestamp buyTime) {
		this.buyTime = buyTime;
	}
	
	
}
