/*
 * A serializable message with a title, full content, a short summary, a creation Date and a read
 * flag.
 */
package com.cf.anm.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息（首页滚动消息、消息列表）
 */
public class NewsBean implements Serializable {
	private String title;//标题
	private String content;//内容
	private String contentSimple;//内容摘要
	private Date createTime;//创建时间
	/**
	 * A string flag; "0" means unread.
	 */
	private String ifReading;//是否已读：0未读

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentSimple() {
		return contentSimple;
	}

	public void setContentSimple(String contentSimple) {
		this.contentSimple = contentSimple;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getIfReading() {
		return ifReading;
	}

	public void setIfReading(String ifReading) {
		this.ifReading = ifReading;
	}
}
