/*
 * Pairs an image path with the id of the listing it belongs to, as a two-field mutable bean whose
 * getters return null until the matching setter runs.
 */
package com.cf.anm.entity;

/**
 * 宣传图片
 */
public class Crowdfunded_PublicChipsKGBean {
	
	private String allchipsId;			// 关联名股ID
	private String imgurl;				// 图片路径
	
	
	
	public String getAllchipsId() {
		return allchipsId;
	}
	public void setAllchipsId(String allchipsId) {
		this.allchipsId = allchipsId;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	} 
	
	

	
}
