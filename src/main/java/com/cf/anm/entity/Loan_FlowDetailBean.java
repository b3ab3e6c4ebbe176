/*
 * Holds one month's repayment flow as plain strings. It repeats the loan identifiers, area and
 * contact fields of Loan_DetailBean, but names the loan date loanTime and the amount loanMoney,
 * and has no car fields. Values are stored and returned exactly as set.
 */
package com.cf.anm.entity;

import java.io.Serializable;

/**
 * 还款记录中：本月的流水实体
 */
public class Loan_FlowDetailBean implements Serializable{
    //流水id
	private String flowId;
	//贷款金额id
	private String loanMoneyId;
	//归属区域

	private String belongArea;
	//放款时间

	private String loanTime;
	//负责人

	private String head;
	//负责人地址
	private String headAddress;
	//分公司地址
	private String branchAddress;
	//本月贷款
	private String loanMoney;

	/**
	 * Stored as text like the other dates here; nothing orders it against loanTime.
	 */
	private String repaymentTime;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getLoanMoneyId() {
		return loanMoneyId;
	}

	public void setLoanMoneyId(String loanMoneyId) {
		this.loanMoneyId = loanMoneyId;
	}

	public String getBelongArea() {
		return belongArea;
	}

	public void setBelongArea(String belongArea) {
		this.belongArea = belongArea;
	}

	public String getLoanTime() {
		return loanTime;
	}

	public void setLoanTime(String loanTime) {
		this.loanTime = loanTime;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHeadAddress() {
		return headAddress;
	}

	public void setHeadAddress(String headAddress) {
		this.headAddress = headAddress;
	}

	public String getBranchAddress() {
		return branchAddress;
	}

	public void setBranchAddress(String branchAddress) {
		this.branchAddress = branchAddress;
	}

	public String getLoanMoney() {
		return loanMoney;
	}

	/**
	 * Text, not a number; callers convert before adding monthly amounts.
	 */
	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public String getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(String repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
}
