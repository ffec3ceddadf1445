/*
 * Serializable holder for one product spec option: id, spec name and a selection flag, all plain
 * Strings with no logic.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 商品规格选项
 */
public class GoodType implements Serializable {
	private String  id;
	private String  goodtype;//规格名称
	/**
	 * Selection is stored as text, not as a boolean.
	 */
	private String  isshow;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodtype() {
		return goodtype;
	}

	public void setGoodtype(String goodtype) {
		this.goodtype = goodtype;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

}
