/*
 * Serializable holder for one business-school video: id, title, status flag, body text and video
 * URL, all Strings with plain accessors.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 商学院视频
 */
public class School implements Serializable {
	private String  id;
	private String  name;//标题
	/**
	 * Status as text; no allowed values are defined here.
	 */
	private String  flag;//状态
	private String  textcox;//内容
	/**
	 * Stored as given; this class neither checks nor encodes the URL.
	 */
	private String  tvurl;//视频地址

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTextcox() {
		return textcox;
	}

	public void setTextcox(String textcox) {
		this.textcox = textcox;
	}

	public String getTvurl() {
		return tvurl;
	}

	public void setTvurl(String tvurl) {
		this.tvurl = tvurl;
	}

}
