/*
 * Serializable holder for one category or channel: id, name, type, start and end time, and an
 * image URL, all Strings set and read through plain accessors.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 分类/频道
 */
public class NewType implements Serializable {
	private String  id;
	private String  name;//名称
	private String  type;//类型
	/**
	 * Start and end times stay as unparsed text. This class fixes no format and never compares
	 * them.
	 */
	private String  starttime;//开始时间
	private String  endtime;//结束时间
	private String  newsImgUrl;//图片地址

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getNewsImgUrl() {
		return newsImgUrl;
	}

	public void setNewsImgUrl(String newsImgUrl) {
		this.newsImgUrl = newsImgUrl;
	}

}
