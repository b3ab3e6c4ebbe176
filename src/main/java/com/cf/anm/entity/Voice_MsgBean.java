/*
 * Wraps one message of three kinds, tagging the kind with msgType and holding the text, voice or
 * push payload in separate fields.
 */
package com.cf.anm.entity;

public class Voice_MsgBean {
	
	public static final int MSG_TYPE_VOICE = 1; 
	public static final int MSG_TYPE_VOICECHARACTERS = 2; 
	public static final int MSG_TYPE_PUSH = 3; 
	
	/**
	 * Defaults to 0, which matches none of the three constants; setMsgType accepts any int, and
	 * nothing here checks that the matching payload field is set.
	 */
	private int msgType;//1语音，2文字，3推送
	private VoiceCharactersMsgBean voiceCharactersMsg;//文字
	private VoiceMsgBean voiceMsg;//语音
	private VoicePushMsgBean voicePushMsg;//推送消息
		
	public Voice_MsgBean() {
		super();
	}

	

	public int getMsgType() {
		return msgType;
	}



	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}



	public VoiceCharactersMsgBean getVoiceCharactersMsg() {
		return voiceCharactersMsg;
	}

	public void setVoiceCharactersMsg(VoiceCharactersMsgBean voiceCharactersMsg) {
		this.voiceCharactersMsg = voiceCharactersMsg;
	}

	public VoiceMsgBean getVoiceMsg() {
		return voiceMsg;
	}

	public void setVoiceMsg(VoiceMsgBean voiceMsg) {
		this.voiceMsg = voiceMsg;
	}

	public VoicePushMsgBean getVoicePushMsg() {
		return voicePushMsg;
	}

	public void setVoicePushMsg(VoicePushMsgBean voicePushMsg) {
		this.voicePushMsg = voicePushMsg;
	}

}
