/*
 * Holds one row of a red-packet grab listing with the same seventeen fields, types and accessors
 * as GrapResult, combining packet-level totals and status with one recipient's share, time and
 * name. Instances come either from the empty constructor plus setters or from the all-fields
 * constructor, and no method checks or derives any value.
 */
package com.cf.anm.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 
 * 抢红包结果
 */
public class GrapResultList {
    
    private String id;// 红包id 
    private String createUser;//创建人 
    private String redType; //红包类型 ：0-随机；1-定额
    private int redTotalNum;//红包总数量
    /**
     * redTotalNum and redEndNum are primitive int, so they read 0 rather than null when not set,
     * unlike the BigDecimal and Timestamp fields beside them.
     */
    private int redEndNum;//剩余数量
    private BigDecimal redTotalMoney;//红包总金额
    /**
     * No code here ties redEndMoney to redTotalMoney, or the sum of acceptMoney values across rows
     * to either, so a row can hold any combination the caller supplies.
     */
    private BigDecimal redEndMoney;//剩余金额

    private String remark;//备注
    private Timestamp createTime;//创建时间 
    private Timestamp startTime; //开始时间
    private Timestamp endTime; //结束时间  节点实际领光时添加
    private String flagStatus; //红包状态：  1-启用（未领光前）；
    //2-（领光后）；3-禁用（手动禁用）；4-过期领光剩余金额；5-过期领光剩余金额；
    //6-随机过期 领光剩余金额

    /**
       * 结果明细表
       */
    private String userType; //	账号类型   0商户，1用户
    private String redState; //一条红包纪录的状态：   1-启用（未处理完）；  2-禁用（完结了）
    private BigDecimal acceptMoney; //领取的金额
    private Timestamp dealTime;  //处理时间
    private String userName;//领取人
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
	/**
	 * Takes its arguments in the same order as GrapResult's constructor, so a row from one can be
	 * passed field by field into the other. Because many neighbouring parameters share String or
	 * Timestamp types, a reordered call still compiles and stores values in the wrong fields.
	 */
	public GrapResultList(String id, String createUser, String redType,
			int redTotalNum, int redEndNum, BigDecimal redTotalMoney,
			BigDecimal redEndMoney, String remark, Timestamp createTime,
			Timestamp startTime, Timestamp endTime, String flagStatus,
			String userType, String redState, BigDecimal acceptMoney,
			Timestamp dealTime, String userName) {
		// super() here only calls Object's constructor, the same as leaving it out.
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
	/**
	 * Leaves every reference field null and both counts at 0, ready to be filled through setters.
	 */
	public GrapResultList() {
		super();
	}

    
}
