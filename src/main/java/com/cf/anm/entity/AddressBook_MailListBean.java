/*
 * An address book entry that is a department when flag is "1" and a person otherwise; flag is a
 * string, so it must be compared with equals.
 */
package com.cf.anm.entity;

/**
 * 通讯录：部门（flag 为 "1"）或人员
 */
public class AddressBook_MailListBean {
	private String id;//id
	private String name;//名称
	private String flag;//1部门
	private String parentId;//上级id
	/**
	 * Two phone fields exist because department lists and search results fill different ones; the
	 * one a source does not fill stays null.
	 */
	private String mobileNo;//手机（部门列表）
	private String mobile;//手机（搜索结果）
	private String deptName;//部门名称（搜索结果）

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
