/*
 * Serializable holder for one payee account or service provider, with id, names, phone and bank
 * details, each a String.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 收款账户/服务商
 */
public class User implements Serializable {
	private String  id;
	private String  name;//姓名
	private String  linkman;//联系人
	/**
	 * Phone as given. Utils.changPhoneNumber can mask it for display when it has at least 11
	 * characters.
	 */
	private String  phone;//电话
	private String  bank;//银行
	/**
	 * The card number stays a String, so leading zeros and long digit runs survive. Parsing it as
	 * an int would overflow.
	 */
	private String  bankcode;//卡号
	private String  khh;//开户行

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

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getKhh() {
		return khh;
	}

	public void setKhh(String khh) {
		this.khh = khh;
	}

}
