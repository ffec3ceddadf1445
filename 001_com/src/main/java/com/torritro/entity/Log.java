/*
 * Holds one log entry as String fields, each with a getter and setter and no logic. It does not
 * implement Serializable, unlike Address or Kh, so ObjectOutputStream rejects it with
 * NotSerializableException. Every value, numeric or not, is text, so callers parse values before
 * arithmetic and compare codes with equals.
 */
package com.torritro.entity;

public class Log{
	/**
	 * 报单管理详情对象
	 * 
	 */

	private String id;
	private String fromUser;// 推荐人
	private String toUser;// 上报
	/**
	 * LeftScore, before_Score and after_Score are independent texts. Nothing here keeps them
	 * consistent, so a caller that changes one balance must set the others itself.
	 */
	private String LeftScore;// 剩余积分
	private String oper_date;// 操作时间
	private String before_Score;// 上报变动前分数
	private String after_Score;// 上报变动后分数
	/**
	 * The fee is text, so parse it before subtracting: new BigDecimal("10.00").subtract(new
	 * BigDecimal("0.60")) yields 9.40.
	 */
	private String SXFU;// 手续费
	private String VType;
	private String VMan;
	private String VTime;
	private String OutDesc;
	private String Oper_type;
	private String Score;
	private String comefrom;
	private String comefromdesc;
	private String yd;
	private String fg;
	private String gx;
	/**
	 * isShow here and isshow below are two separate fields that differ only in case, with getters
	 * getIsShow and getIsshow. Setting one leaves the other unchanged, so a caller must use the
	 * one its reader expects.
	 */
	private String isShow;
	private String ischange;

	/**
	 * Compared as text, for example "2".equals(getFrozen_state()); null or an unlisted value
	 * matches none of the listed states.
	 */
	private String frozen_state;// 编号[0=失效，1=待激活2=有效]
	/**
	 * Both dates are plain text; the class does not parse them or check that one follows the
	 * other.
	 */
	private String frozen_end_date;// 激活期限
	private String frozen_recovery_date;// 升级视为正常的可转矗

	private String isshow;
	private String desc;
	private String state;
	private String fromphone;
	private String kfphone;
	private String devote_score;
	/**
	 * Kept as text like the other fields, so a reader that branches on it should use equals, since
	 * == on Strings compares object identity.
	 */
	private String flag;//只是用与佣金，0：直推，1：转矗
	
	
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getLeftScore() {
		return LeftScore;
	}

	public void setLeftScore(String leftScore) {
		LeftScore = leftScore;
	}

	public String getOper_date() {
		return oper_date;
	}

	public void setOper_date(String oper_date) {
		this.oper_date = oper_date;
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

	public String getSXFU() {
		return SXFU;
	}

	public void setSXFU(String sxfu) {
		SXFU = sxfu;
	}

	public String getVType() {
		return VType;
	}

	/**
	 * Capitalized field names such as VType let setters assign without this., because the
	 * parameter vType differs in case. Giving the parameter the field's exact name would make the
	 * line assign the parameter to itself and leave the field null.
	 */
	public void setVType(String vType) {
		VType = vType;
	}

	public String getVMan() {
		return VMan;
	}

	public void setVMan(String vMan) {
		VMan = vMan;
	}

	public String getVTime() {
		return VTime;
	}

	public void setVTime(String vTime) {
		VTime = vTime;
	}

	public String getOutDesc() {
		return OutDesc;
	}

	public void setOutDesc(String outDesc) {
		OutDesc = outDesc;
	}

	public String getOper_type() {
		return Oper_type;
	}

	public void setOper_type(String operType) {
		Oper_type = operType;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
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

	public String getIschange() {
		return ischange;
	}

	public void setIschange(String ischange) {
		this.ischange = ischange;
	}

	public String getFrozen_state() {
		return frozen_state;
	}

	public void setFrozen_state(String frozen_state) {
		this.frozen_state = frozen_state;
	}

	public String getFrozen_end_date() {
		return frozen_end_date;
	}

	public void setFrozen_end_date(String frozen_end_date) {
		this.frozen_end_date = frozen_end_date;
	}

	public String getFrozen_recovery_date() {
		return frozen_recovery_date;
	}

	public void setFrozen_recovery_date(String frozen_recovery_date) {
		this.frozen_recovery_date = frozen_recovery_date;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDevote_score() {
		return devote_score;
	}

	public void setDevote_score(String devote_score) {
		this.devote_score = devote_score;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFromphone() {
		return fromphone;
	}

	public void setFromphone(String fromphone) {
		this.fromphone = fromphone;
	}

	public String getKfphone() {
		return kfphone;
	}

	public void setKfphone(String kfphone) {
		this.kfphone = kfphone;
	}

}
