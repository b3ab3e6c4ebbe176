/*
 * A car option at the brand, model or version level, with picture, HTML configuration, price and
 * insurance strings. toString returns carName, so an adapter that draws items with toString shows
 * the name.
 */
package com.cf.anm.entity;

/**
 * 贷款车辆（品牌、车型、型号）；下拉框显示 carName
 */
public class Loan_CarDtoBean {
	private String carCode;//编码
	private String carName;//名称
	private String picture;//图片
	private String configMsg;//配置（HTML）
	private String price;//价格
	/**
	 * Comma-separated name:amount pairs, e.g. "a:100,b:200" splits first on commas and then on
	 * colons.
	 */
	private String insure;//基本险，形如 名称:金额,名称:金额
	private String freeSelect;//可选险，形如 名称:金额,名称:金额

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getConfigMsg() {
		return configMsg;
	}

	public void setConfigMsg(String configMsg) {
		this.configMsg = configMsg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInsure() {
		return insure;
	}

	public void setInsure(String insure) {
		this.insure = insure;
	}

	public String getFreeSelect() {
		return freeSelect;
	}

	public void setFreeSelect(String freeSelect) {
		this.freeSelect = freeSelect;
	}

	@Override
	public String toString() {
		// Returns null when carName was never set.
		return carName;
	}
}
