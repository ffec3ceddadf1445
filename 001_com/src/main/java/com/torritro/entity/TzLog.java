/*
 * Mutable record with a time, an amount, counts, flags and three NextFree or LastFree values, all
 * held as String fields with plain getters and setters. Nothing is checked or converted, and the
 * class does not implement Serializable.
 */
package com.torritro.entity;

public class TzLog {
	private String id;
	private String time;//时间
	private String price;//赠送额
	private String getcount;
	private String getmoney;
	private String freeflag;
	private String remittype;
	/**
	 * NextFreeU, LastFreeTime and NextFreeDate are stored independently. Nothing here computes one
	 * from another, so callers must keep them consistent.
	 */
	private String NextFreeU;
	private String LastFreeTime;
	private String NextFreeDate;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	} public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGetcount() {
		return getcount;
	}
	public void setGetcount(String getcount) {
		this.getcount = getcount;
	}
	public String getGetmoney() {
		return getmoney;
	}
	public void setGetmoney(String getmoney) {
		this.getmoney = getmoney;
	}
	public String getFreeflag() {
		return freeflag;
	}
	public void setFreeflag(String freeflag) {
		this.freeflag = freeflag;
	}
	public String getRemittype() {
		return remittype;
	}
	public void setRemittype(String remittype) {
		this.remittype = remittype;
	}
	public String getNextFreeU() {
		return NextFreeU;
	}
	public void setNextFreeU(String nextFreeU) {
		NextFreeU = nextFreeU;
	}
	public String getLastFreeTime() {
		return LastFreeTime;
	}
	public void setLastFreeTime(String lastFreeTime) {
		LastFreeTime = lastFreeTime;
	}
	public String getNextFreeDate() {
		return NextFreeDate;
	}
	public void setNextFreeDate(String nextFreeDate) {
		NextFreeDate = nextFreeDate;
	}


}
