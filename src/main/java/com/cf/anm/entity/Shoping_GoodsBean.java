/*
 * Used both for list rows and for the detail page, so which fields are filled depends on the
 * response. Nothing is checked or parsed here: prices, fare and the JSON texts stay raw Strings
 * for the caller to decode.
 */
package com.cf.anm.entity;

/**
 * 商品（列表项与商品详情）；cid 为 SKU id，详情里 id、saleprice 为 "prop1:prop2" 到 SKU id、价格的 JSON 文本
 */
public class Shoping_GoodsBean {
	/**
	 * In list rows this identifies the SKU, while id identifies the goods.
	 */
	private String cid;//SKU id
	private String id;//商品id
	private String name;//商品名称
	private String cname;//名称（列表）
	/**
	 * On the detail page this is a JSON map text rather than a single price, so parse it before
	 * using it as a number.
	 */
	private String saleprice;//售价
	/**
	 * Split on ';' for each picture; the first piece is the only one when there is no separator.
	 */
	private String picurl;//图片，多张以;分隔
	private String shopname;//店铺名称
	private String description;//描述（HTML）
	/**
	 * The fare is text; parse it before adding it to the price.
	 */
	private String fare;//运费
	private String typename;//分类名称
	private String shopaddress;//店铺地址
	private String shopphone;//店铺电话
	/**
	 * The part before '::' is the attribute name and the rest is split on ';' for its values. E.g.
	 * "color::red;blue" gives name color and values red and blue. The two values chosen form the
	 * "prop1:prop2" key into the id and saleprice maps.
	 */
	private String prop1;//属性1，形如 名称::值;值
	private String prop2;//属性2，形如 名称::值;值

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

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

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShopphone() {
		return shopphone;
	}

	public void setShopphone(String shopphone) {
		this.shopphone = shopphone;
	}

	public String getProp1() {
		return prop1;
	}

	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}

	public String getProp2() {
		return prop2;
	}

	public void setProp2(String prop2) {
		this.prop2 = prop2;
	}
}
