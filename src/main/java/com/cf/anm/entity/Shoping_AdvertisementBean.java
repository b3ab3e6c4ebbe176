/*
 * Holds one shop advertisement: its picture, links, title and HTML body. It is Serializable, so an
 * instance can be written with Java serialization.
 */
package com.cf.anm.entity;

import java.io.Serializable;

/**
 * 商城广告
 */
public class Shoping_AdvertisementBean implements Serializable {
	private String picurl;//图片
	/**
	 * Split on ';' to get each link; a single link has no separator.
	 */
	private String link;//链接，多个以;分隔
	private String title;//标题
	private String adverisementContent;//内容（HTML）

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdverisementContent() {
		return adverisementContent;
	}

	public void setAdverisementContent(String adverisementContent) {
		this.adverisementContent = adverisementContent;
	}
}
