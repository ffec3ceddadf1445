/*
 * Serializable holder for one announcement, with only an id and a title, both Strings that start
 * out null.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 公告
 */
public class Notice implements Serializable {
	private String  id;
	private String  title;//标题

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

}
