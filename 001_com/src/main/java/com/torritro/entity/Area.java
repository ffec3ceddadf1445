/*
 * Serializable holder for one recharge area: its id, display name and an encryption flag, each a
 * String that stays null until set.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 充值区域
 */
public class Area implements Serializable {
	private String  areaid;//区域ID
	private String  areaname;//区域名称
	/**
	 * A text flag, not a boolean, so compare it as text.
	 */
	private String  isjiami;//是否加密（是/否）

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getIsjiami() {
		return isjiami;
	}

	public void setIsjiami(String isjiami) {
		this.isjiami = isjiami;
	}

}
