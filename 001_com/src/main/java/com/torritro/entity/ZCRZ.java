/*
 * Mutable record of one transaction entry. It holds a currency code, an amount, a fee, a type and
 * several further text fields, all as Strings behind plain getters and setters. No method derives
 * one value from another, so totals and numeric checks are left to callers. It does not implement
 * Serializable, and a new instance has every field null.
 */
package com.torritro.entity;

public class ZCRZ {
	private String id;
	private String code; //币种
	/**
	 * The amount and the fee are separate strings, so combining values such as 100 and 2 needs
	 * both parsed first. Adding "100" and "2" as Strings concatenates them to "1002".
	 */
	private String zf_money;//交割数量
	/**
	 * Nothing restricts type to the values named in its comment, so any text can be stored.
	 */
	private String type;//交易类型（交割 挂单）
	private String sx_money;//交易手续费
	private String time;//时间
	private String freenum;
	/**
	 * The capitalised field is assigned in its setter without this, because the parameter name
	 * differs in case.
	 */
	private String InvestRecID;
	private String ysfje;
	private String usdt;
	private String sfcs;
	private String hkfs;
	private String ksfcs;
	private String bhdesc;
	private String goodnum;
	private String investu;
	public String getInvestu() {
		return investu;
	}
	public void setInvestu(String investu) {
		this.investu = investu;
	}
	public String getGoodnum() {
		return goodnum;
	}
	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getZf_money() {
		return zf_money;
	}
	public void setZf_money(String zf_money) {
		this.zf_money = zf_money;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSx_money() {
		return sx_money;
	}
	public void setSx_money(String sx_money) {
		this.sx_money = sx_money;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUsdt() {
		return usdt;
	}
	public void setUsdt(String usdt) {
		this.usdt = usdt;
	}
	public String getSfcs() {
		return sfcs;
	}
	public void setSfcs(String sfcs) {
		this.sfcs = sfcs;
	}
	public String getHkfs() {
		return hkfs;
	}

	public void setHkfs(String hkfs) {
		this.hkfs = hkfs;
	}
	public String getYsfje() {
		return ysfje;
	}
	public void setYsfje(String ysfje) {
		this.ysfje = ysfje;
	}
	public String getFreenum() {
		return freenum;
	}
	public void setFreenum(String freenum) {
		this.freenum = freenum;
	}


	public String getInvestRecID() {
		return InvestRecID;
	}
	public void setInvestRecID(String investRecID) {
		InvestRecID = investRecID;
	}
	public String getKsfcs() {
		return ksfcs;
	}
	public void setKsfcs(String ksfcs) {
		this.ksfcs = ksfcs;
	}
	public String getBhdesc() {
		return bhdesc;
	}
	public void setBhdesc(String bhdesc) {
		this.bhdesc = bhdesc;
	}

}
