/*
 * Records one score change as String fields with plain accessors and no logic. Unlike Address,
 * Baodan and several other classes here, it does not implement Serializable, so ObjectOutputStream
 * rejects an instance with NotSerializableException.
 */
package com.torritro.entity;

public class FjScore {

	private String  id;
	private String  orderid;//订单id
	private String  LogType;//变动类别名称
	private String  LeftAgainScore;//分配后续有效的积分
	private String  oper_date;//积分变动时间
	/**
	 * The before and after balances are separate texts. Nothing here checks that after_Score
	 * equals before_Score plus the change, so a caller that needs this must parse and compare
	 * them.
	 */
	private String  before_Score;//变动前的积分余额
	private String  after_Score;//变动后的富贵分收入余额
    private String  comefrom;//变动来源
	private String  comefromdesc;//变动来源描述
	private String  yd;//分配所属的月度
	private String  fg;//比例
	private String  gx;//贡献分
	/**
	 * Compared as text: "0".equals(getIsShow()) picks the cancelled case, and null matches neither
	 * "0" nor "1".
	 */
	private String  isShow;//0=撤单，1=正常
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getLogType() {
		return LogType;
	}
	public void setLogType(String logType) {
		// The setter assigns without this. because the field and the parameter differ only in the
		// case of the first letter.
		LogType = logType;
	}
	public String getLeftAgainScore() {
		return LeftAgainScore;
	}
	public void setLeftAgainScore(String leftAgainScore) {
		LeftAgainScore = leftAgainScore;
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
	
	
	
}
