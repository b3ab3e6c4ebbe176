/*
 * One audit step of a loan: auditor, comment, time and status, all held as strings exactly as
 * received.
 */
package com.cf.anm.entity;

/**
 * 贷款审核进度
 */
public class Loan_ScheduleBean {
	private String auditName;//审核人
	private String auditContent;//审核意见
	private String auditTime;//审核时间
	private String auditStatus;//审核状态

	public String getAuditName() {
		return auditName;
	}

	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}

	public String getAuditContent() {
		return auditContent;
	}

	public void setAuditContent(String auditContent) {
		this.auditContent = auditContent;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
}
