/*
 * Holds one goods list entry for the all, hot-selling and promotion lists: id, two name fields,
 * picture and price as raw Strings.
 */
package com.cf.anm.entity;

/**
 * 商品列表项（全部商品、热销、促销）
 */
public class Shoping_RequestBean {
	private String id;//商品id
	private String name;//名称
	private String sp_name;//商品名称
	private String picurl;//图片
	/**
	 * The price is text; parse it before sorting or summing.
	 */
	private String price;//价格

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSp_name() {
		return sp_name;
	}

	public void setSp_name(String sp_name) {
		this.sp_name = sp_name;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
