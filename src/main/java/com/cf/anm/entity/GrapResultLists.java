/*
 * Holds one row of red packet data in memory: counts as int, amounts as BigDecimal, times as
 * Timestamp and the rest as String, together with the claim details (redState, acceptMoney,
 * dealTime) and the issuer's userName and picUrl. An instance is built in one of two ways: empty
 * and then filled through the setters, or in one call through the 18-argument constructor. Either
 * way, each getter hands back exactly what was last stored. No method relates one field to
 * another, so nothing ties redEndNum to redTotalNum or redEndMoney to redTotalMoney; any such rule
 * lives with the caller.
 */
package com.cf.anm.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class GrapResultLists {
	private String id;
	//红包发放人
	private String createUser;
	private String redType;
	/**
	 * Reads 0 when the no-argument constructor is used and setRedTotalNum is never called, so a
	 * real 0 cannot be told apart from unset.
	 */
	private int redTotalNum;
	/**
	 * Like redTotalNum, an int that reads 0 until set; nothing here checks it against redTotalNum.
	 */
	private int redEndNum;
	//红包总金额
	private BigDecimal redTotalMoney;
	//红包剩余总金额
	private BigDecimal redEndMoney;
	private String remark;
	//创建时间
	private Timestamp createTime;
	private Timestamp startTime;
	private Timestamp endTime;
	private String flagStatus;
	private String userType;
	//红包领取状态
	private String redState;
	/**
	 * Held as BigDecimal like the totals, so compare amounts with compareTo rather than equals:
	 * 1.0 and 1.00 are equal by compareTo but not by equals.
	 */
	private BigDecimal acceptMoney;
	//红包领取时间
	private Timestamp dealTime;
	//发放用户名称
	private String userName;
	//发放人的头像
	private String picUrl;
	
	/**
	 * Leaves every reference field null and both int counts 0; the setters fill it afterwards.
	 */
	public GrapResultLists() {
		
	}
	/**
	 * Arguments are positional and follow the field order. Several neighbours share a type (the
	 * two ints, the two BigDecimal amounts, the three Timestamps), so a swapped pair still
	 * compiles and is stored as given. The Timestamp arguments are kept by reference, not copied,
	 * so a later change to a passed Timestamp shows through getCreateTime and the other time
	 * getters.
	 */
	public GrapResultLists(String id, String createUser, String redType, int redTotalNum, int redEndNum, BigDecimal redTotalMoney,
			BigDecimal redEndMoney, String remark, Timestamp createTime, Timestamp startTime, Timestamp endTime, String flagStatus,
			String userType, String redState, BigDecimal acceptMoney, Timestamp dealTime, String userName, String picUrl) {
		super();
		this.id = id;
		this.createUser = createUser;
		this.redType = redType;
		this.redTotalNum = redTotalNum;
		this.redEndNum = redEndNum;
		this.redTotalMoney = redTotalMoney;
		this.redEndMoney = redEndMoney;
		this.remark = remark;
		this.createTime = createTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.flagStatus = flagStatus;
		this.userType = userType;
		this.redState = redState;
		this.acceptMoney = acceptMoney;
		this.dealTime = dealTime;
		this.userName = userName;
		this.picUrl = picUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getRedType() {
		return redType;
	}
	public void setRedType(String redType) {
		this.redType = redType;
	}
	public int getRedTotalNum() {
		return redTotalNum;
	}
	public void setRedTotalNum(int redTotalNum) {
		this.redTotalNum = redTotalNum;
	}
	public int getRedEndNum() {
		return redEndNum;
	}
	public void setRedEndNum(int redEndNum) {
		this.redEndNum = redEndNum;
	}
	public BigDecimal getRedTotalMoney() {
		return redTotalMoney;
	}
	public void setRedTotalMoney(BigDecimal redTotalMoney) {
		this.redTotalMoney = redTotalMoney;
	}
	public BigDecimal getRedEndMoney() {
		return redEndMoney;
	}
	public void setRedEndMoney(BigDecimal redEndMoney) {
		this.redEndMoney = redEndMoney;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the stored Timestamp itself, so a caller that mutates it, for example with setTime,
	 * changes this object as well.
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	public Timestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	public String getFlagStatus() {
		return flagStatus;
	}
	public void setFlagStatus(String flagStatus) {
		this.flagStatus = flagStatus;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getRedState() {
		return redState;
	}
	public void setRedState(String redState) {
		this.redState = redState;
	}
	public BigDecimal getAcceptMoney() {
		return acceptMoney;
	}
	public void setAcceptMoney(BigDecimal acceptMoney) {
		this.acceptMoney = acceptMoney;
	}
	public Timestamp getDealTime() {
		return dealTime;
	}
	public void setDealTime(Timestamp dealTime) {
		this.dealTime = dealTime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
}
