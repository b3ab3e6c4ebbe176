/*
 * Holds one funds record with type, id and amount as Strings and the date as a java.sql.Timestamp.
 * Unlike YearBorrowEntity, the amount getter returns the stored text unformatted, and the setter
 * keeps the caller's Timestamp object rather than a copy.
 */
package com.cf.anm.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 资金记录实体类
 */
public class YearMyEntity implements Serializable{
	private String theme;//类型
	private String redId;//Id
	private String acceptMoney;//金额
	private Timestamp time;//日期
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
	public String getAcceptMoney() {
		return acceptMoney;
	}
	public void setAcceptMoney(String acceptMoney) {
		this.acceptMoney = acceptMoney;
	}
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		this.time = time;
	}
	

}
