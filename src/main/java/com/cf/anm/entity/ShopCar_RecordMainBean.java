/*
 * Holds one order record for a single shop: order id, order and waybill numbers, shop name, and
 * the ordered items as ShopCar_RecordMainBeanDetailBean entries.
 */
package com.cf.anm.entity;

import java.util.List;

/**
 * 订单记录（一个店铺的一笔订单）
 */
public class ShopCar_RecordMainBean {
	private String id;//订单id
	private String code;//订单编号
	private String ewbNo;//运单号
	private String shopname;//店铺名称
	/**
	 * Null until it is set, so check it before iterating.
	 */
	private List<ShopCar_RecordMainBeanDetailBean> skulist;//订单商品

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEwbNo() {
		return ewbNo;
	}

	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public List<ShopCar_RecordMainBeanDetailBean> getSkulist() {
		return skulist;
	}

	public void setSkulist(List<ShopCar_RecordMainBeanDetailBean> skulist) {
		this.skulist = skulist;
	}
}
