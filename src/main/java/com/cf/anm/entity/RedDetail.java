/*
 * Carries one page of red-packet claim records with paging counters, as a plain getter/setter
 * bean.
 */
package com.cf.anm.entity;

import java.util.List;

/**
 * 红包领取明细的一页
 */
public class RedDetail {
	private List<GrapResultLists> grapResultList;//领取记录
	private int currentPage;//当前页
	private int totalPage;//总页数
	private int totalResult;//总条数

	/**
	 * Returns the stored list reference itself, so a caller's changes to the list are seen here
	 * too.
	 */
	public List<GrapResultLists> getGrapResultList() {
		return grapResultList;
	}

	public void setGrapResultList(List<GrapResultLists> grapResultList) {
		this.grapResultList = grapResultList;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}
}
