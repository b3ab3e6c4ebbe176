/*
 * Holds one order's delivery and payment details plus its list of Shoping_OrderSkuBean items.
 * Instances come from the empty constructor and setters or from the eight-argument constructor.
 * The list is stored and returned as the same reference, so the bean and its callers share it.
 */
package com.cf.anm.entity;

import java.util.List;

/**
 * 订单详情实体
 *
 */
public class OrderDetailBean {
	private String consignee;
	private String sitename;
	private String place;
	private String handphone;
	private String payway;
	private String ewbNo;
	/**
	 * cost is text; convert it before doing arithmetic.
	 */
	private String cost;
	/**
	 * The list is never copied: adding to the list returned by getSkulist changes this bean's
	 * contents.
	 */
	private List<Shoping_OrderSkuBean> skulist;
	
	public OrderDetailBean(){}

	/**
	 * Arguments are positional and seven of them are String, so a swapped pair, e.g. handphone and
	 * payway, still compiles. skulist is kept exactly as passed, null included.
	 */
	public OrderDetailBean(String consignee, String sitename, String place, String handphone, String payway,
						   String ewbNo, String cost, List<Shoping_OrderSkuBean> skulist) {
		super();
		this.consignee = consignee;
		this.sitename = sitename;
		this.place = place;
		this.handphone = handphone;
		this.payway = payway;
		this.ewbNo = ewbNo;
		this.cost = cost;
		this.skulist = skulist;
	}
	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getHandphone() {
		return handphone;
	}

	public void setHandphone(String handphone) {
		this.handphone = handphone;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getEwbNo() {
		return ewbNo;
	}

	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public List<Shoping_OrderSkuBean> getSkulist() {
		return skulist;
	}
	public void setSkulist(List<Shoping_OrderSkuBean> skulist) {
		this.skulist = skulist;
	}

	/**
	 * Prints only the size of skulist, not its items. A null skulist is printed as null.
	 */
	@Override
	public String toString() {
		return "OrderDetail [consignee=" + consignee + ", sitename=" + sitename + ", place=" + place + ", handphone="
				+ handphone + ", payway=" + payway + ", ewbNo=" + ewbNo + ", cost=" + cost + ", skulist=" + (skulist == null ? null : skulist.size())
				+ "]";
	}
	

}
