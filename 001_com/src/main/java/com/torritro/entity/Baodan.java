/*
 * Carries one order and its payment-review data as String fields, each with a plain getter and
 * setter and no logic between them. Money amounts, times, bank details and type codes are all
 * text, so any arithmetic, date handling or code comparison happens in the caller after parsing.
 * It implements Serializable, and since all its fields are Strings an instance serializes without
 * extra work. Kh embeds one of these, so this class must stay serializable for a Kh to serialize.
 */
package com.torritro.entity;

import java.io.Serializable;

public class Baodan implements Serializable {
	private String  id;//订单ID
	private String  time;//分配时间
	/**
	 * Stored as text, so amounts must be parsed before summing. For example, new
	 * BigDecimal("100.50").add(new BigDecimal("0.50")) gives 101.00, while joining the Strings
	 * gives "100.500.50".
	 */
	private String  hkMoney;//回款金额
	private String  sjMoney;//实际到账
	private String  desc;//回款说明
	private String  payimage;//凭证图片地址；
	private String  vtime;//提交审核的时间 
	private String  vtype;//审核类型 
	private String  memid;//此单执行人ID
	private String  memname;//此单执行人姓名
	private String  memphone;//此单执行人电话
	private String  vmanid;//审核人id
	private String  vmemname;//审核人姓名
	private String  bank;//银行卡类型
	private String  bankcode;//银行卡号；
	/**
	 * Compared as text, so a caller checks this against "1" or "2" with equals; any other value,
	 * or null, matches neither.
	 */
	private String  memtype;// Memtype：1为个人；2为企业
	private String  optype;//订单状态；
	private String  updescid;//订单请求日志（上报历史
	private String  flag;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVtype() {
		return vtype;
	}
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getHkMoney() {
		return hkMoney;
	}
	public void setHkMoney(String hkMoney) {
		this.hkMoney = hkMoney;
	}
	public String getSjMoney() {
		return sjMoney;
	}
	public void setSjMoney(String sjMoney) {
		this.sjMoney = sjMoney;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPayimage() {
		return payimage;
	}
	public void setPayimage(String payimage) {
		this.payimage = payimage;
	}
	public String getVtime() {
		return vtime;
	}
	public void setVtime(String vtime) {
		this.vtime = vtime;
	}
	public String getMemid() {
		return memid;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}
	public String getMemname() {
		return memname;
	}
	public void setMemname(String memname) {
		this.memname = memname;
	}
	public String getMemphone() {
		return memphone;
	}
	public void setMemphone(String memphone) {
		this.memphone = memphone;
	}
	public String getVmanid() {
		return vmanid;
	}
	public void setVmanid(String vmanid) {
		this.vmanid = vmanid;
	}
	public String getVmemname() {
		return vmemname;
	}
	public void setVmemname(String vmemname) {
		this.vmemname = vmemname;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getMemtype() {
		return memtype;
	}
	public void setMemtype(String memtype) {
		this.memtype = memtype;
	}
	public String getOptype() {
		return optype;
	}
	public void setOptype(String optype) {
		this.optype = optype;
	}
	public String getUpdescid() {
		return updescid;
	}
	public void setUpdescid(String updescid) {
		this.updescid = updescid;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}

	
}
