/*
 * A service site record: id, code, name, address, contact person and phone, all held as strings
 * with plain accessors.
 */
package com.cf.anm.entity;

/**
 * 网点
 */
public class AddressBook_BranchBean {
	private String siteId;//网点id
	private String siteCode;//网点编号
	private String siteName;//网点名称
	private String orgAddr;//地址
	private String linkMan;//联系人
	private String linkTel;//联系电话

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getOrgAddr() {
		return orgAddr;
	}

	public void setOrgAddr(String orgAddr) {
		this.orgAddr = orgAddr;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}
}
