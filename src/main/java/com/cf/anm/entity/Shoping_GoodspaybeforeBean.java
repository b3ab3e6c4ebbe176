/*
 * Holds one ordered goods item for the pending-payment and pending-review lists: picture, name,
 * description, price and quantity, all as Strings. ShoppCar_TwoBean extends it without adding
 * anything.
 */
package com.cf.anm.entity;

/**
 * 订单商品（待付款、待评价）
 */
public class Shoping_GoodspaybeforeBean {
	private String picUrl;//图片
	private String goodsName;//商品名称
	private String description;//描述
	/**
	 * Price and quantity are text; parse them before computing a line total.
	 */
	private String price;//价格
	private String goodsNumber;//数量

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
}
