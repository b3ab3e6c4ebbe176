/*
 * Holds one goods line in order details: picture, quantity, unit price and SKU name, kept as raw
 * Strings.
 */
package com.cf.anm.entity;

/**
 * 订单详情中的商品
 */
public class Shoping_OrderSkuBean {
	private String picurl;//图片
	/**
	 * Quantity and price are text; parse them before multiplying.
	 */
	private String number;//数量
	private String price;//单价
	private String skuname;//商品名称

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSkuname() {
		return skuname;
	}

	public void setSkuname(String skuname) {
		this.skuname = skuname;
	}
}
