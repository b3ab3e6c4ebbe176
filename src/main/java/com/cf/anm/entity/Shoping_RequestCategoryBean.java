/*
 * Holds one top-level goods category with its name and its second-level categories.
 */
package com.cf.anm.entity;

import java.util.List;

/**
 * 商品分类（一级分类及其子分类）
 */
public class Shoping_RequestCategoryBean {
	private String name;//分类名称
	/**
	 * Null until it is set; an empty list means no subcategories.
	 */
	private List<Shoping_RequestItemBean> list;//子分类

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Shoping_RequestItemBean> getList() {
		return list;
	}

	public void setList(List<Shoping_RequestItemBean> list) {
		this.list = list;
	}
}
