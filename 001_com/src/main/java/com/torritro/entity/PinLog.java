/*
 * Mutable log entry that holds before and after scores, a date, a source mark and several further
 * values, all as String fields with plain getters and setters. Nothing is parsed, checked or
 * derived, so a new instance is null throughout and values keep whatever text form the caller set.
 * Unlike PinOrder, PinTrust and SellLog, it does not implement Serializable.
 */
package com.torritro.entity;

public class PinLog {
	/**
	 * Kept as text, not a boolean, so null, empty or any other value passes through unchanged.
	 */
	private String id;
	private String isShow;


    private String devotescore_pin;//零用翻牌賬戶
    private String create_date;//日期
    private String desc;//备注
    /**
     * Before and after scores are independent strings and nothing checks that they fit together.
     * Comparing them as text misleads, since "10" sorts before "9", so parse both first.
     */
    private String before_Score;//交易前
    private String after_Score;//交易后
    private String comefrom;//来源标注
    private String comefromdesc;//摘要
    private String yd;
    private String fg;
    private String gx;
    
	public String getYd() {
		return yd;
	}
	public void setYd(String yd) {
		this.yd = yd;
	}
	public String getFg() {
		return fg;
	}
	public void setFg(String fg) {
		this.fg = fg;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getDevotescore_pin() {
		return devotescore_pin;
	}
	public void setDevotescore_pin(String devotescore_pin) {
		this.devotescore_pin = devotescore_pin;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getBefore_Score() {
		return before_Score;
	}
	public void setBefore_Score(String before_Score) {
		this.before_Score = before_Score;
	}
	public String getAfter_Score() {
		return after_Score;
	}
	public void setAfter_Score(String after_Score) {
		this.after_Score = after_Score;
	}
	public String getComefrom() {
		return comefrom;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public String getComefromdesc() {
		return comefromdesc;
	}
	public void setComefromdesc(String comefromdesc) {
		this.comefromdesc = comefromdesc;
	}
	public String getGx() {
		return gx;
	}
	public void setGx(String gx) {
		this.gx = gx;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}




}
