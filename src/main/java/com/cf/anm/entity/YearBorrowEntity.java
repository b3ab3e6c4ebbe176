/*
 * Holds one loan bill record as Strings; only the amount getter transforms its value.
 */
package com.cf.anm.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * 借款账单实体类
 */
public class YearBorrowEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String context;//账单内容
	private String redId;//账单Id
	private String theme;//账单类型
	private String acceptMoney;//借款金额
	private String time;//借款时间
	
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getRedId() {
		return redId;
	}
	public void setRedId(String redId) {
		this.redId = redId;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	@SuppressLint("DefaultLocale")
	public String getAcceptMoney() {
		// Parses the stored text and formats it to two decimals with the default locale, so
		// "1234.5" yields "1234.50"; a null amount throws NullPointerException and non-numeric
		// text throws NumberFormatException.
		Float tem = Float.parseFloat(acceptMoney);
		return String.format("%.2f", tem);
	}
	public void setAcceptMoney(String acceptMoney) {
		this.acceptMoney = acceptMoney;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
