/*
 * Holds one loan's detail as plain strings, amounts and times included, so no parsing, formatting
 * or arithmetic happens here and callers decide the text format. It implements Serializable and
 * has only String fields, so every field is written when an instance is serialized.
 */
package com.cf.anm.entity;

import java.io.Serializable;

/**
 * 贷款详情实体
 */
public class Loan_DetailBean implements Serializable{
    //车辆id
	private String loanCarId;
	//车牌号
	private String carNumber;
	//贷款金额id
	private String loanMoneyId;
	//归属区域
	private String belongArea;
	//放款时间
	private String createTime;
	//总贷款额
	private String totalPrice;
	//流水id
	private String flowId;
	//负责人
	private String head;
	//负责人地址
	private String headAddress;
	//分公司地址

	private String branchAddress;
	//还款截止时间
	private String repaymentTime;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getLoanCarId() {
		return loanCarId;
	}

	public void setLoanCarId(String loanCarId) {
		this.loanCarId = loanCarId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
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

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Any text is accepted; no date format is enforced.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	/**
	 * totalPrice is text, so sorting or summing needs a numeric conversion first; as Strings,
	 * "100" sorts before "20".
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(String repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
}
