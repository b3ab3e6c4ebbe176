/*
 * A repayment term whose toString gives dictname, so a dropdown shows the term text.
 */
package com.cf.anm.entity;

/**
 * 还款期限；下拉框显示 dictname
 */
public class Loan_RepaymentPeriodBean {
	private String dictname;//期限，如 12个月

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	@Override
	public String toString() {
		return dictname;
	}
}
