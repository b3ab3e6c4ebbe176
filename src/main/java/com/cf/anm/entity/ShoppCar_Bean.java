/*
 * Holds one shopping-cart line: cart row id, SKU id, name, quantity, unit price, fare, pictures,
 * description and two attribute values, all as Strings. The class is Serializable, and putBean
 * makes a field-by-field copy so one line can be changed without touching the other.
 */
package com.cf.anm.entity;

import java.io.Serializable;

/**
 * 购物车中的一件商品（id 为购物车行id，cid 为 SKU id）
 */
public class ShoppCar_Bean implements Serializable {
	private String id;//购物车id
	/**
	 * The cart row id and the SKU id differ: id names this cart row and cid the goods variant.
	 */
	private String cid;//SKU id
	private String commskuName;//商品名称
	/**
	 * Quantity, price and fare are text; parse them before computing totals, e.g. "2" times "9.90"
	 * gives 19.80.
	 */
	private String number;//数量
	private String saleprice;//单价
	private String transFee;//运费
	private String picurl;//图片，多张以;分隔
	private String description;//描述
	private String type;//属性1
	private String color;//属性2

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getTransFee() {
		return transFee;
	}

	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * 复制一件商品，返回新对象
	 */
	public static ShoppCar_Bean putBean(ShoppCar_Bean bean) {
		// Copies each of the ten fields into a new object, so a field added later must also be
		// copied here or copies will lose it. Strings are immutable, so the copy shares no
		// changeable state with the source. A null argument throws NullPointerException at the
		// first getter.
		ShoppCar_Bean mBean = new ShoppCar_Bean();
		mBean.setId(bean.getId());
		mBean.setCid(bean.getCid());
		mBean.setCommskuName(bean.getCommskuName());
		mBean.setNumber(bean.getNumber());
		mBean.setSaleprice(bean.getSaleprice());
		mBean.setTransFee(bean.getTransFee());
		mBean.setPicurl(bean.getPicurl());
		mBean.setDescription(bean.getDescription());
		mBean.setType(bean.getType());
		mBean.setColor(bean.getColor());
		return mBean;
	}
}
