/*
 * Serializable holder for one task: id, name, total and watched counts, end time, purchase flag
 * and package id, all as Strings.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 任务
 */
public class Rw implements Serializable {
	private String  id;
	private String  name;//任务名称
	/**
	 * The counts are text, so comparing them as strings misorders them: "10".compareTo("9") is
	 * negative. Parse both before comparing.
	 */
	private String  allcount;//总次数
	private String  lookcount;//已看次数
	private String  endtime;//结束时间
	/**
	 * Purchase state is a text flag, not a boolean.
	 */
	private String  isbuy;//是否购买
	/**
	 * Package id as text; it is not checked here.
	 */
	private String  goodpricetypeid;//套餐ID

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

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getLookcount() {
		return lookcount;
	}

	public void setLookcount(String lookcount) {
		this.lookcount = lookcount;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIsbuy() {
		return isbuy;
	}

	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}

	public String getGoodpricetypeid() {
		return goodpricetypeid;
	}

	public void setGoodpricetypeid(String goodpricetypeid) {
		this.goodpricetypeid = goodpricetypeid;
	}

}
