/*
 * Holds one push message: its id, picture and target web URLs, short text, a linked text-message
 * id, a creation time and a save flag. The constructors set the first five; the time and flag
 * change only through setters.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

public class VoicePushMsgBean {
	
	private int voicePushMsgId;//推送消息标题ID
	private String voicePushMsg_photoUrl;//消息的图片的url[不为空]
	private String voicePushMsg_webUrl;//消息跳转到指定URL[不为空]
	private String voicePushMsg_context;//消息的简短内容
	/**
	 * Defaults to 0 with the no-argument constructor, so an unset link cannot be told apart from a
	 * real id of 0.
	 */
	private int voiceCharactersMsg_id;
	private Timestamp createtime;
	/**
	 * Plain boolean field, false until setSavePd(true) is called.
	 */
	private boolean savePd;
	


	public VoicePushMsgBean() {
		super();
	}

	/**
	 * Leaves createtime null and savePd false; set them afterwards if needed.
	 */
	public VoicePushMsgBean(int voicePushMsgId, String voicePushMsg_photoUrl,
			String voicePushMsg_webUrl, String voicePushMsg_context,
			int voiceCharactersMsg_id) {
		super();
		this.voicePushMsgId = voicePushMsgId;
		this.voicePushMsg_photoUrl = voicePushMsg_photoUrl;
		this.voicePushMsg_webUrl = voicePushMsg_webUrl;
		this.voicePushMsg_context = voicePushMsg_context;
		this.voiceCharactersMsg_id = voiceCharactersMsg_id;
	}

	/**
	 * Stores the Timestamp object itself; Timestamp is mutable, so changing it later through the
	 * caller's reference also changes this bean's value.
	 */
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public boolean isSavePd() {
		return savePd;
	}

	public void setSavePd(boolean savePd) {
		this.savePd = savePd;
	}

	public int getVoiceCharactersMsg_id() {
		return voiceCharactersMsg_id;
	}

	public void setVoiceCharactersMsg_id(int voiceCharactersMsg_id) {
		this.voiceCharactersMsg_id = voiceCharactersMsg_id;
	}

	public int getVoicePushMsgId() {
		return voicePushMsgId;
	}

	public void setVoicePushMsgId(int voicePushMsgId) {
		this.voicePushMsgId = voicePushMsgId;
	}

	public String getVoicePushMsg_photoUrl() {
		return voicePushMsg_photoUrl;
	}

	public void setVoicePushMsg_photoUrl(String voicePushMsg_photoUrl) {
		this.voicePushMsg_photoUrl = voicePushMsg_photoUrl;
	}

	public String getVoicePushMsg_webUrl() {
		return voicePushMsg_webUrl;
	}

	public void setVoicePushMsg_webUrl(String voicePushMsg_webUrl) {
		this.voicePushMsg_webUrl = voicePushMsg_webUrl;
	}
	public String getVoicePushMsg_context() {
		return voicePushMsg_context;
	}
	public void setVoicePushMsg_context(String voicePushMsg_context) {
		this.voicePushMsg_context = voicePushMsg_context;
	}
	

}
