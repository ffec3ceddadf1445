/*
 * Serializable holder for one prize-winning record: winner name, prize name and time, with no id,
 * all Strings.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 中奖记录
 */
public class Zjjl implements Serializable {
	private String  name;//中奖人
	private String  goodname;//奖品名称
	/**
	 * Time as unparsed text.
	 */
	private String  time;//中奖时间

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
