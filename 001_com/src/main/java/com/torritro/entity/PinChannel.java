/*
 * Holds one group-buying channel as String fields, each with a plain getter and setter. Nothing is
 * validated, and the participant count stays text until a caller parses it. It implements
 * Serializable and serializes as is, since every field is a String.
 */
package com.torritro.entity;

import java.io.Serializable;

public class PinChannel implements Serializable{
	
	private String PinChannelID;// 组团渠道id
	private String Channel_Name;// 组团渠道名称
	private String Channel_Content;// 组团渠道介绍
	private String Channel_Url;// 组团渠道链接
	private String Channel_video;// 组团渠道视频
	private String PinManCount;// 参团人数
	
	public String getPinChannelID() {
		return PinChannelID;
	}
	public void setPinChannelID(String pinChannelID) {
		// The setter works without this. because the field PinChannelID and the parameter
		// pinChannelID differ in case.
		PinChannelID = pinChannelID;
	}
	public String getChannel_Name() {
		return Channel_Name;
	}
	public void setChannel_Name(String channel_Name) {
		Channel_Name = channel_Name;
	}
	public String getChannel_Content() {
		return Channel_Content;
	}
	public void setChannel_Content(String channel_Content) {
		Channel_Content = channel_Content;
	}
	public String getChannel_Url() {
		return Channel_Url;
	}
	public void setChannel_Url(String channel_Url) {
		Channel_Url = channel_Url;
	}
	public String getChannel_video() {
		return Channel_video;
	}
	public void setChannel_video(String channel_video) {
		Channel_video = channel_video;
	}
	public String getPinManCount() {
		return PinManCount;
	}
	public void setPinManCount(String pinManCount) {
		PinManCount = pinManCount;
	}
	
	
}
