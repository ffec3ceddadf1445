/*
 * Serializable holder for one order. It flattens order, product, payment, contact, shipping and
 * return data into String fields with plain getters and setters. Numbers, times and states are
 * never parsed here, so callers convert them, for example with Utils.convertToInt or
 * convertToDouble. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing a field makes older serialized copies fail to deserialize.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {
	private String  id;
	private String  orderno;//订单号
	/**
	 * Two separate type fields; nothing here ties ordertype to type.
	 */
	private String  ordertype;//订单类型
	private String  type;//类型
	/**
	 * Order status as a text code. This class defines no allowed values.
	 */
	private String  flag;//状态
	private String  shopname;//商家名称
	private String  goodname;//商品名称
	private String  imageurl;//商品图片
	/**
	 * Quantity as text. A null or empty value passed to Utils.convertToInt falls back to the
	 * caller's default.
	 */
	private String  goodcount;//数量
	/**
	 * Amount as text. Utils.convertToDouble gives 12.5 for "12.50" and the default for an
	 * unparseable string.
	 */
	private String  money;//金额
	private String  score;//积分
	private String  paytype;//支付方式
	private String  linkName;//联系人
	private String  buyPhone;//联系电话
	private String  adr;//收货地址
	private String  buySay;//买家留言
	/**
	 * Times are unparsed Strings, and send_time stays null until it is set.
	 */
	private String  buyTime;//下单时间
	private String  send_time;//发货时间
	private String  express_name;//快递公司
	private String  express_no;//快递单号
	/**
	 * Return reason, null unless set.
	 */
	private String  thyy;//退货原因

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getBuyPhone() {
		return buyPhone;
	}

	public void setBuyPhone(String buyPhone) {
		this.buyPhone = buyPhone;
	}

	public String getAdr() {
		return adr;
	}

	public void setAdr(String adr) {
		this.adr = adr;
	}

	public String getBuySay() {
		return buySay;
	}

	public void setBuySay(String buySay) {
		this.buySay = buySay;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getThyy() {
		return thyy;
	}

	public void setThyy(String thyy) {
		this.thyy = thyy;
	}

}
