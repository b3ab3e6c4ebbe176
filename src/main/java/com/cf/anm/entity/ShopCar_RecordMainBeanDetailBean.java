/*
 * Holds one item line of an order record: picture, unit price, name and quantity, all kept as
 * Strings.
 */
package com.cf.anm.entity;

/**
 * 订单记录中的商品
 */
public class ShopCar_RecordMainBeanDetailBean {
	private String imgUrl;//图片
	/**
	 * Price and quantity are text; parse them before arithmetic, and expect a failure on empty or
	 * non-numeric values.
	 */
	private String price;//单价
	private String commskuName;//商品名称
	private String number;//数量

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCommskuName() {
		return commskuName;
	}

	public void setCommskuName(String commskuName) {
		this.commskuName = commskuName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
