/*
 * Holds the data for one voice message: file path, duration, size and name, message text and time,
 * download date and path, plus two UI flags for animation and read state. All values are plain
 * fields with getters and setters and no checks.
 */
package com.cf.anm.entity;

public class VoiceMsgBean {
	
	private String voicepath;//String voicePath（音乐路径）(不为空)
	/**
	 * Three String fields declared together; size and duration are text, not numbers, so parse
	 * them before any arithmetic.
	 */
	private String voice_date,voice__memory_size,voice_name;//音频文件的时长,音频文件存储大小,音频名称
	private String message_time;
	private String voiceMsg_depict;//语音的描述
	private String msgContext;//消息内容
	private String voice_downDate;
	private String voice_downPath;
	/**
	 * Both flags start false, so a new message shows no animation and counts as unheard until a
	 * setter changes them.
	 */
	private boolean voice_anim=false;
	private boolean isReader=false;
	/**
	 * 语音的下载日期
	 * @return
	 */
	public String getVoice_downDate() {
		return voice_downDate;
	}
	public void setVoice_downDate(String voice_downDate) {
		this.voice_downDate = voice_downDate;
	}
	/**
	 * 消息内容
	 * @return
	 */
	public String getMsgContext() {
		return msgContext;
	}
	public void setMsgContext(String msgContext) {
		this.msgContext = msgContext;
	}
	
	/**
	 * 语音描述
	 * @return
	 */
	public String getVoiceMsg_depict() {
		return voiceMsg_depict;
	}
	public void setVoiceMsg_depict(String voiceMsg_depict) {
		this.voiceMsg_depict = voiceMsg_depict;
	}
	/**
	 * 消息时间
	 * @return
	 */
	public String getMessage_time() {
		return message_time;
	}
	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}
	
	/**
	 * 语音路径
	 * @return
	 */
	public String getVoicepath() {
		return voicepath;
	}
	public void setVoicepath(String voicepath) {
		this.voicepath = voicepath;
	}
	
	/**
	 * 音频文件的时长
	 * @return
	 */
	public String getVoice_date() {
		return voice_date;
	}
	public void setVoice_date(String voice_date) {
		this.voice_date = voice_date;
	}
	/**
	 * 音频文件的大小
	 * @return
	 */
	public String getVoice__memory_size() {
		return voice__memory_size;
	}
	public void setVoice__memory_size(String voice__memory_size) {
		this.voice__memory_size = voice__memory_size;
	}
	/**
	 * 语音文件的名字
	 * @return
	 */
	public String getVoice_name() {
		return voice_name;
	}
	public void setVoice_name(String voice_name) {
		this.voice_name = voice_name;
	}
	/**
	 * 语音的动画展示
	 * @return
	 */
	public boolean isVoice_anim() {
		return voice_anim;
	}
	public void setVoice_anim(boolean voice_anim) {
		this.voice_anim = voice_anim;
	}
	/**
	 * 语音是否已经听过
	 */
	public void setReader(boolean isReader) {
		this.isReader = isReader;
	}
	/**
	 * Returns the same field as isReader below; either getter reflects the last setReader call.
	 */
	public boolean getReader() {
		return isReader;
	}
	/**
	 * 语音的下载地址。【前缀地址】
	 * @return
	 */
	public String getVoice_downPath() {
		// Only the stored prefix is kept; nothing here joins it with any file name, so callers
		// build the full address.
		return voice_downPath;
	}
	public void setVoice_downPath(String voice_downPath) {
		this.voice_downPath = voice_downPath;
	}
	public boolean isReader() {
		return isReader;
	}

}
