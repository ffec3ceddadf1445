/*
 * Mutable, serializable record that pairs a member and a good with counts, a fee, a price and one
 * linked PinOrder. Figures such as HaveTustScore, SuccOrderNum, PlatFee and price are stored as
 * text, so the caller must parse them before any arithmetic or comparison. No method ties these
 * values together. Every field has a plain getter and setter and starts null.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * Serializing an instance also writes the referenced PinOrder, which is serializable too, and
 * through it that order's nested list.
 */
public class PinTrust implements Serializable {
	private String id;
    private String MemID;//用户ID
    private String MemName;//用户名
    private String TrustDate;//创建时间
    /**
     * Counts are held as strings, so compared as text "10" sorts before "9". Parse them before
     * comparing or summing.
     */
    private String HaveTustScore;
    private String HaveTustNum;
    private String SuccOrderNum;
    private String PlatFee;
    private String IsWinning;
    private String goodid;
    private String googname;
    private String goodurl;
    private String price;
    private String canyuOrderNum;
    /**
     * Only one order is linked directly, and more orders sit in that order's own list. Reaching
     * them takes getPinOrder() then getPinOrderList(), and either may return null.
     */
    private PinOrder pinOrder;
    private String paytype;//交易类型
    private String payflag;//状态

    public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getPayflag() {
		return payflag;
	}
	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMemID() {
		return MemID;
	}
	public void setMemID(String memID) {
		// The parameter differs only in case, so the capitalised field is assigned without this.
		MemID = memID;
	}
	public String getMemName() {
		return MemName;
	}
	public void setMemName(String memName) {
		MemName = memName;
	}
	public String getTrustDate() {
		return TrustDate;
	}
	public void setTrustDate(String trustDate) {
		TrustDate = trustDate;
	}
	public String getHaveTustScore() {
		return HaveTustScore;
	}
	public void setHaveTustScore(String haveTustScore) {
		HaveTustScore = haveTustScore;
	}
	public String getHaveTustNum() {
		return HaveTustNum;
	}
	public void setHaveTustNum(String haveTustNum) {
		HaveTustNum = haveTustNum;
	}
	public String getSuccOrderNum() {
		return SuccOrderNum;
	}
	public void setSuccOrderNum(String succOrderNum) {
		SuccOrderNum = succOrderNum;
	}
	public String getPlatFee() {
		return PlatFee;
	}
	public void setPlatFee(String platFee) {
		PlatFee = platFee;
	}
	public String getGoodid() {
		return goodid;
	}
	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}
	public String getGoogname() {
		return googname;
	}
	public void setGoogname(String googname) {
		this.googname = googname;
	}
	public String getGoodurl() {
		return goodurl;
	}
	public void setGoodurl(String goodurl) {
		this.goodurl = goodurl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	public String getCanyuOrderNum() {
		return canyuOrderNum;
	}
	public void setCanyuOrderNum(String canyuOrderNum) {
		this.canyuOrderNum = canyuOrderNum;
	}

	public String getIsWinning() {
		return IsWinning;
	}
	public void setIsWinning(String isWinning) {
		IsWinning = isWinning;
	}
	public PinOrder getPinOrder() {
		return pinOrder;
	}
	public void setPinOrder(PinOrder pinOrder) {
		this.pinOrder = pinOrder;
	}



}
