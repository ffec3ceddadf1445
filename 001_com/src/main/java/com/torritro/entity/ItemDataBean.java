/*
 * Serializable holder for one lottery prize: its id, its name and an image reference, all kept as
 * Strings without checks or conversion.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 抽奖奖品
 */
public class ItemDataBean implements Serializable {
	private String  id;
	private String  name;//奖品名称
	private String  img;//奖品图片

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
