/*
 * Serializable holder for one message with an id, a title and a time, all Strings with no parsing
 * or checks, null until set.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class Poss implements Serializable {
	private String  id;
	private String  title;//标题
	private String  time;//时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
