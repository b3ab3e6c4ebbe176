/*
 * Holds one text message with an int id, send time, content and voice name, and uses decide to
 * report whether the content is present.
 */
package com.cf.anm.entity;

import android.text.TextUtils;

public class VoiceCharactersMsgBean {
	
	private int VoiceCharactersMsgId;//文字消息标题ID 
	private String sendTime; //消息的编写时间
	private String CharactersMsgContext;//消息的内容 [不为空]
	private String voiceName;//语音名称
	
	public VoiceCharactersMsgBean() {
		super();
	}

	/**
	 * Copies all four values as given; the no-argument constructor leaves the id at 0 and the
	 * Strings null.
	 */
	public VoiceCharactersMsgBean(int voiceCharactersMsgId, String sendTime,String charactersMsgContext, String voiceName) {
        this.VoiceCharactersMsgId = voiceCharactersMsgId;
        this.sendTime = sendTime;
        this.CharactersMsgContext = charactersMsgContext;
        this.voiceName = voiceName;
    }

	public int getVoiceCharactersMsgId() {
		return VoiceCharactersMsgId;
	}

	public void setVoiceCharactersMsgId(int voiceCharactersMsgId) {
		VoiceCharactersMsgId = voiceCharactersMsgId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getCharactersMsgContext() {
		return CharactersMsgContext;
	}

	public void setCharactersMsgContext(String charactersMsgContext) {
		CharactersMsgContext = charactersMsgContext;
	}

	public String getvoiceName() {
		return voiceName;
	}

	public void setvoiceName(String voiceName) {
		this.voiceName = voiceName;
	}
	//消息的内容 [不为空] 判断
	public boolean decide(){
	    // TextUtils.isEmpty is true for null or zero length, so null and "" give false, while
	    // whitespace such as " " still counts as content and gives true.
	    if(TextUtils.isEmpty(CharactersMsgContext)){
	        return false;
	    } else {
	        return true;
        }
	}

}
