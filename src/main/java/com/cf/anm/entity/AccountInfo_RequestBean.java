/*
 * A serializable shipping address holding the consignee, phone, street, postcode, province, city
 * and district names with their ids, and a default flag. It is a plain holder of get/set
 * properties with no checks or derived values.
 */
package com.cf.anm.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AccountInfo_RequestBean implements Serializable {
	private String id;//地址id
	/**
	 * The misspelled name is used as is by the field and its accessors.
	 */
	private String congsignee;//收货人
	private String handphone;//手机
	private String place;//街道地址
	private String province;//省
	private String city;//市
	private String district;//区
	private String postnumber;//邮编
	/**
	 * Ids are kept as strings beside each name; nothing here keeps a name and its id in step.
	 */
	private String provinceid;//省id
	private String cityid;//市id
	private String districtid;//区id
	private boolean isdefault;//是否默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCongsignee() {
		return congsignee;
	}

	public void setCongsignee(String congsignee) {
		this.congsignee = congsignee;
	}

	public String getHandphone() {
		return handphone;
	}

	public void setHandphone(String handphone) {
		this.handphone = handphone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPostnumber() {
		return postnumber;
	}

	public void setPostnumber(String postnumber) {
		this.postnumber = postnumber;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	/**
	 * Bean introspection derives the property name isdefault from this getter; it returns false
	 * when never set.
	 */
	public boolean getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}
}
