package com.cf.anm.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Same shape as GrapResultLists but without picUrl. Code converting between the two must fill or
 * drop that field.
 */
public class MyRedList {
	private String id;
	private String createUser;
	private String redType;
	private int redTotalNum;
	/**
	 * Packets still unclaimed out of redTotalNum. It is an int, so it defaults to 0 when not set.
	 */
	private int redEndNum;
	private BigDecimal redTotalMoney;
	/**
	 * Money left in the packet. It is null, not zero, until it is set.
	 */
	private BigDecimal redEndMoney;
	private String remark;
	private Timestamp createTime;
	private Timestamp startTime;
	private Timestamp endTime;
	private String flagStatus;
	private String userType;
	private String redState;
	private BigDecimal acceptMoney;
	private Timestamp dealTime;
	private String userName;
	public MyRedList() {
		
	}
	/**
	 * Arguments are stored in field order. Several neighbours share a type, so a swapped pair
	 * still compiles silently.
	 */
	public MyRedList(String id, String createUser, String redType, int redTotalNum, int redEndNum, BigDecimal redTotalMoney,
			BigDecimal redEndMoney, String remark, Timestamp createTime, Timestamp startTime, Timestamp endTime, String flagStatus,
			String userType, String redState, BigDecimal acceptMoney, Timestamp dealTime, String userName) {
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
}
