/*
 * Describes one red packet the user has sent: its id, type code, total and remaining counts, total
 * amount and creation time.
 */
package com.cf.anm.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 我发出的红包
 */
public class SendRedPacketEntity {
	private String id;//红包id
	/**
	 * The type is a String code, so compare it with "0" or "1" as text.
	 */
	private String redType;//红包类型：0-普通；1-拼手气
	private int redTotalNum;//红包总数量
	/**
	 * Nothing here keeps the remaining count between 0 and redTotalNum.
	 */
	private int redEndNum;//剩余数量
	/**
	 * BigDecimal keeps the amount exact, unlike a double.
	 */
	private BigDecimal redTotalMoney;//红包总金额
	private Timestamp createTime;//创建时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
}
