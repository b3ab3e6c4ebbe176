/*
 * Holds one charity campaign record as a plain mutable bean. Each private field has a public
 * getter that returns it as stored and a setter that replaces it, with no validation, defaults or
 * derived values, so any field reads null until it is set.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

/**
 * 公益活动
 */
public class Commonweal_RequestContextean {
	
	private String charityID; 				// 公益ID
	private String createUserName; 			// 发起用户
	/**
	 * createTime and endTime are mutable java.sql.Timestamp objects that the setters store and the
	 * getters hand back by reference, so changing a returned Timestamp also changes the value held
	 * in this bean.
	 */
	private Timestamp createTime; 	 		// 创建时间
	private Timestamp endTime;				// 终止时间
	private String raiseStatus; 			// 状态
	private String raiseType; 				// 筹集类型
	private String payee;    				// 收款人
	private String remarks; 				// 留言内容
	private String charityType;				// 公益类型
	/**
	 * nowFund and fundRaising are boxed Double, so unlike primitives they read null until set.
	 * Unboxing either in arithmetic such as nowFund / fundRaising throws NullPointerException when
	 * one is null, and a fundRaising of 0.0 gives Infinity or NaN.
	 */
	private Double nowFund;					// 现已筹集
	private Double fundRaising;				// 需要筹集
	private String charitySmallDetail;		// 公益简介
	private String charityName;				// 公益名称
	private String advertisingImgMoblie;	// 广告图片 手机版
	private String advertisingImg;			// 广告图片 
	private String charityDetail;          // 详情内容
	public String getCharityID() {
		return charityID;
	}
	public void setCharityID(String charityID) {
		this.charityID = charityID;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public Timestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	public String getRaiseStatus() {
		return raiseStatus;
	}
	public void setRaiseStatus(String raiseStatus) {
		this.raiseStatus = raiseStatus;
	}
	public String getRaiseType() {
		return raiseType;
	}
	public void setRaiseType(String raiseType) {
		this.raiseType = raiseType;
	}
	public String getPayee() {
		return payee;
	}
	public void setPayee(String payee) {
		this.payee = payee;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getCharityType() {
		return charityType;
	}
	public void setCharityType(String charityType) {
		this.charityType = charityType;
	}
	public Double getNowFund() {
		return nowFund;
	}
	public void setNowFund(Double nowFund) {
		this.nowFund = nowFund;
	}
	public void setFundRaising(Double fundRaising) {
		this.fundRaising = fundRaising;
	}
	public String getCharitySmallDetail() {
		return charitySmallDetail;
	}
	public void setCharitySmallDetail(String charitySmallDetail) {
		this.charitySmallDetail = charitySmallDetail;
	}
	public String getCharityName() {
		return charityName;
	}
	public void setCharityName(String charityName) {
		this.charityName = charityName;
	}
	public String getAdvertisingImgMoblie() {
		return advertisingImgMoblie;
	}
	public void setAdvertisingImgMoblie(String advertisingImgMoblie) {
		this.advertisingImgMoblie = advertisingImgMoblie;
	}
	public String getAdvertisingImg() {
		return advertisingImg;
	}
	/**
	 * This reader for fundRaising sits apart from setFundRaising, among the advertisingImg
	 * accessors, but the pair still behaves as one ordinary property.
	 */
	public Double getFundRaising() {
		return fundRaising;
	}
	public void setAdvertisingImg(String advertisingImg) {
		this.advertisingImg = advertisingImg;
	}
	public String getCharityDetail() {
		return charityDetail;
	}
	public void setCharityDetail(String charityDetail) {
		this.charityDetail = charityDetail;
	}
	
    
}
