/*
 * Holds one message with text content, an audio path, the audio's duration, a time string and a
 * sender, all stored as unchecked Strings through plain accessors.
 */
package com.torletia.video.entity;

public class HelperMessage {
	private String content;//文本内容
	private String audio;//音频路径
	/**
	 * The duration is text; no unit or number format is enforced here.
	 */
	private String voiceLength;//音频时长
	private String stime;
	private String from;
	public void setFrom(String from){
		this.from = from;
	}
	public String getFrom(){
		return from;
	}
	public void setVoiceLength(String voiceLength){
		this.voiceLength = voiceLength;
	}
	public String getVoiceLength(){
		return voiceLength;
	}
	public void setContent(String content){
		this.content = content;
	}
	public void setAudio(String audio){
		this.audio = audio;
	}
	public void setStime(String stime){
		this.stime = stime;
	}
	public String getContent(){
		return content;
	}
	public String getAudio(){
		return audio;
	}
	public String getStime(){
		return stime;
	}
}
