/*
 * One area choice in province, city, district form, each level as an id and a name. Per its
 * comment only one level is filled, so the other fields stay null.
 */
package com.cf.anm.entity;

/**
 * 省、市、区（地区选择）；只填其中一级
 */
public class AddressBook_ArealoadBean {
	private String province_id;//省id
	private String province_name;//省
	private String city_id;//市id
	private String city_name;//市
	/**
	 * The district level uses the countrie prefix in its field and accessor names.
	 */
	private String countrie_id;//区id
	private String countrie_name;//区

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCountrie_id() {
		return countrie_id;
	}

	public void setCountrie_id(String countrie_id) {
		this.countrie_id = countrie_id;
	}

	public String getCountrie_name() {
		return countrie_name;
	}

	public void setCountrie_name(String countrie_name) {
		this.countrie_name = countrie_name;
	}
}
