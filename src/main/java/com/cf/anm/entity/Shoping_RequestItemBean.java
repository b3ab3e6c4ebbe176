/*
 * Holds one second-level category: the id to query with and the name to show.
 */
package com.cf.anm.entity;

/**
 * 商品分类（二级分类）
 */
public class Shoping_RequestItemBean {
	private String id;//分类id
	private String name;//分类名称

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
}
