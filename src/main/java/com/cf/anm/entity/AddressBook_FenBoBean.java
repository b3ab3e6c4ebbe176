/*
 * A branch organisation record with an id, a name and a sort number.
 */
package com.cf.anm.entity;

/**
 * 分部
 */
public class AddressBook_FenBoBean {
	private String orgid;//分部id
	private String orgname;//分部名称
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int sortno;//排序号

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public int getSortno() {
		return sortno;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
