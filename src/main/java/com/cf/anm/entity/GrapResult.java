/*
 * Holds one red-packet grab result as a flat mutable bean. The packet's own totals, remaining
 * counts, money, timing and status sit beside the fields of one detail row (who took a share, how
 * much and when) and the taker's name. It can be built empty and filled through setters, or filled
 * in one call by the seventeen-argument constructor, and neither path checks values or derives one
 * field from another.
 */
package com.cf.anm.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 
 * 抢红包结果
 */
public class GrapResult{
    
    private String id;// 红包id 
    private String createUser;//创建人 
    private String redType; //红包类型 ：0-随机；1-定额
    /**
     * redTotalNum and redEndNum are primitive int, so an object built with the empty constructor
     * reports 0 for both rather than null, which looks the same as a packet whose remaining count
     * really is 0.
     */
    private int redTotalNum;//红包总数量
    private int redEndNum;//剩余数量
    /**
     * Money is held as BigDecimal. Nothing here keeps redEndMoney at or below redTotalMoney, or
     * redEndNum at or below redTotalNum, so any such rule must be enforced wherever these values
     * are set.
     */
    private BigDecimal redTotalMoney;//红包总金额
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
      private String userType; //领取人类型 0-商户；1-用户
      private String redState; //记录红包状态：  1-启用；2-禁用
      private BigDecimal acceptMoney; //领取的金额
      private Timestamp dealTime; //领取时间

      //用户名
      private String userName;
    
    /**
     * Leaves every object field null and both counts at 0, ready to be filled through setters.
     */
    public GrapResult(){}
    /**
     * Arguments are positional and several neighbours share a type, so swapping two of them still
     * compiles. createTime, startTime, endTime and dealTime are all Timestamp, and flagStatus,
     * userType and redState are all String, so passing them out of order silently stores values in
     * the wrong fields.
     */
    public GrapResult(String id,String createUser,String redType,int redTotalNum,
			int redEndNum,BigDecimal redTotalMoney,BigDecimal redEndMoney,
			String remark,Timestamp createTime,Timestamp startTime,Timestamp endTime,
			String flagStatus,String userType,String redState,BigDecimal acceptMoney,
			Timestamp dealTime,String userName){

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
