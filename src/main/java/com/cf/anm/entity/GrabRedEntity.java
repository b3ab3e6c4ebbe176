/*
 * One page of red packets that can be grabbed, with the current page, page count and total count.
 * The list is null until set and the int counters read 0 when unset.
 */
package com.cf.anm.entity;

import java.util.List;

/**
 * 可抢红包列表的一页
 */
public class GrabRedEntity {
	private List<NewRedEntity> redList;//红包
	private int currentPage;//当前页
	private int totalPage;//总页数
	private int totalResult;//总条数

	public List<NewRedEntity> getRedList() {
		return redList;
	}

	public void setRedList(List<NewRedEntity> redList) {
		this.redList = redList;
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
