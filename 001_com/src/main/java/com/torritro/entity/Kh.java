/*
 * Holds one customer record as String fields plus a nested Baodan, each with a plain getter and
 * setter and no checking. Counts, amounts, scores and flags are all text, so callers parse them or
 * compare them as Strings. It implements Serializable, and serializing a Kh also serializes its
 * Baodan. This works because Baodan is Serializable and holds only Strings; a null baodan is
 * written as null.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 客户信息
 * 
 */
public class Kh implements Serializable {

	private String id;// 客户ID
	private String name;// 客户姓名
	private String phone;// 客户电话
	private String imageurl;// 客户头像URL

	/**
	 * Held by reference: getBaodan returns the same object that was set, so changing its fields
	 * from either side changes what this customer shows. It is null until set.
	 */
	private Baodan baodan;// 报单表

	private String team_ren;// 推荐人数
	private String yeji;// 推荐业绩拿货
	private String adr;// 地址
	/**
	 * Kept as text, so adding two scores needs parsing: "12" + "3" gives "123" rather than 15.
	 */
	private String score;// 积分
	private String memtype;// 身份
	private String city;// 所在城市
	private String age;// 年龄
	private String sex;// 性别
	private String Administrative;// 所在行政
	private String optype;// 状态
	/**
	 * The amount is text, so parse it before summing; a String comparison orders "100" before
	 * "99".
	 */
	private String hkmoney;// 滚单金额
	private String time;// 时间
	/**
	 * Being a String, this never converts to boolean on its own.
	 * Boolean.parseBoolean(getRecflag()) gives true only for "true" in any letter case, and false
	 * for null or any other text.
	 */
	private String recflag;// FlagReconsumption如果是ture，显示为复购；false显现正常类型显示（普通正常，准客户错单，复购等）

	/**
	 * The three addflag fields and the three name fields below are separate values. No method
	 * links one to another, so each must be set on its own.
	 */
	private String addflag99;
	private String addflag39;
	private String addflag79;

	private String flag99name;
	private String flag39name;
	private String flag79name;
	private String push_num;
	private String teammemnum;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTeam_ren() {
		return team_ren;
	}

	public void setTeam_ren(String team_ren) {
		this.team_ren = team_ren;
	}

	public String getYeji() {
		return yeji;
	}

	public void setYeji(String yeji) {
		this.yeji = yeji;
	}

	public String getAdr() {
		return adr;
	}

	public void setAdr(String adr) {
		this.adr = adr;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMemtype() {
		return memtype;
	}

	public void setMemtype(String memtype) {
		this.memtype = memtype;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAdministrative() {
		return Administrative;
	}

	/**
	 * The setter assigns without this. because the field Administrative and the parameter
	 * administrative differ in case.
	 */
	public void setAdministrative(String administrative) {
		Administrative = administrative;
	}

	public Baodan getBaodan() {
		return baodan;
	}

	public void setBaodan(Baodan baodan) {
		this.baodan = baodan;
	}

	public String getOptype() {
		return optype;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public String getHkmoney() {
		return hkmoney;
	}

	public void setHkmoney(String hkmoney) {
		this.hkmoney = hkmoney;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRecflag() {
		return recflag;
	}

	public void setRecflag(String recflag) {
		this.recflag = recflag;
	}

	public String getAddflag99() {
		return addflag99;
	}

	public void setAddflag99(String addflag99) {
		this.addflag99 = addflag99;
	}

	public String getAddflag39() {
		return addflag39;
	}

	public void setAddflag39(String addflag39) {
		this.addflag39 = addflag39;
	}

	public String getAddflag79() {
		return addflag79;
	}

	public void setAddflag79(String addflag79) {
		this.addflag79 = addflag79;
	}

	public String getFlag99name() {
		return flag99name;
	}

	public void setFlag99name(String flag99name) {
		this.flag99name = flag99name;
	}

	public String getFlag39name() {
		return flag39name;
	}

	public void setFlag39name(String flag39name) {
		this.flag39name = flag39name;
	}

	public String getFlag79name() {
		return flag79name;
	}

	public void setFlag79name(String flag79name) {
		this.flag79name = flag79name;
	}

	public String getPush_num() {
		return push_num;
	}

	public void setPush_num(String push_num) {
		this.push_num = push_num;
	}

	public String getTeammemnum() {
		return teammemnum;
	}

	public void setTeammemnum(String teammemnum) {
		this.teammemnum = teammemnum;
	}

}
