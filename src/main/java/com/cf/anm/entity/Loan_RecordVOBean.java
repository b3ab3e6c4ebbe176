/*
 * Carries one loan record: type, branch, responsible person, activation time, area, audit status
 * and amount, all as String. Unlike the two Loan_ beans it is not Serializable. It has only the
 * implicit no-argument constructor, so it is filled through setters.
 */
package com.cf.anm.entity;

public class Loan_RecordVOBean {
	
	//贷款类型
	private String loanType;
	//分公司id
	private String branchId;
	//分公司名称
	private String branchName;
	//分公司地址
	private String branchAddress;
	//负责人
	private String head;
	//激活时间
	private String activatedTime;
	//负责人车牌号
	private String headCarNo;
	//归属区域
	private String belongArea;
	//审核状态
	private String auditStatus;
	//金额
	private String money;
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getBranchAddress() {
		return branchAddress;
	}
	public void setBranchAddress(String branchAddress) {
		this.branchAddress = branchAddress;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getActivatedTime() {
		return activatedTime;
	}
	public void setActivatedTime(String activatedTime) {
		this.activatedTime = activatedTime;
	}
	public String getHeadCarNo() {
		return headCarNo;
	}
	public void setHeadCarNo(String headCarNo) {
		this.headCarNo = headCarNo;
	}
	public String getBelongArea() {
		return belongArea;
	}
	public void setBelongArea(String belongArea) {
		this.belongArea = belongArea;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	/**
	 * auditStatus is free text; no set of allowed values is enforced here.
	 */
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getMoney() {
		return money;
	}
	/**
	 * money is a String, so "9.5" and "9.50" differ under equals; convert before comparing or
	 * summing.
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	
	
	
}
