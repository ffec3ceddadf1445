/*
 * Holds one supplier entry as String fields, each with a plain getter and setter. No method
 * converts or checks a value, so numbers such as distance, prices and coordinates stay text and
 * must be parsed before sorting or math. It implements Serializable, and every field is a String.
 */
package com.torritro.entity;

import java.io.Serializable;

public class Bdsh  implements Serializable{
	private String  id;//供应商ID
	private String  name;//供应商名称
	/**
	 * The class does not restrict this to the listed codes; an unlisted value or null is stored as
	 * is.
	 */
	private String  suppliertype; //按所在位置排序类型；0：(默认)供应商创建时间，1：成交气泡数，2：距离，3：供应商ID；
	/**
	 * As text, distances sort lexically unless they are parsed: "10.5" comes before "9.2" in a
	 * String comparison, although 10.5 is larger.
	 */
	private String  distance;//距离
	private String  imageurl;//供应商logo
	private String  good2_price;//产品2价格
	private String  good2_name;//产品2价名称
	private String  good1_name;//产品1价名称
	private String  good1_price;//产品1价格
	private String  shoptypeid;//商家类型ID
	private String  shoptype;//商家类型名字
	private String  shop_adr;//商家地址
	private String  LinkPhone;//商家电话
	private String  jd;//经度
	private String  wd;//纬度
	private String  allImage;//商家图片
	
	
	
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
	public String getSuppliertype() {
		return suppliertype;
	}
	public void setSuppliertype(String suppliertype) {
		this.suppliertype = suppliertype;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getGood2_price() {
		return good2_price;
	}
	public void setGood2_price(String good2_price) {
		this.good2_price = good2_price;
	}
	public String getGood2_name() {
		return good2_name;
	}
	public void setGood2_name(String good2_name) {
		this.good2_name = good2_name;
	}
	public String getGood1_name() {
		return good1_name;
	}
	public void setGood1_name(String good1_name) {
		this.good1_name = good1_name;
	}
	public String getGood1_price() {
		return good1_price;
	}
	public void setGood1_price(String good1_price) {
		this.good1_price = good1_price;
	}
	public String getShoptypeid() {
		return shoptypeid;
	}
	public void setShoptypeid(String shoptypeid) {
		this.shoptypeid = shoptypeid;
	}
	public String getShoptype() {
		return shoptype;
	}
	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}
	public String getShop_adr() {
		return shop_adr;
	}
	public void setShop_adr(String shop_adr) {
		this.shop_adr = shop_adr;
	}
	public String getLinkPhone() {
		return LinkPhone;
	}
	/**
	 * The setter works without this. because the field LinkPhone and the parameter linkPhone
	 * differ in case. Giving both the same name would make the assignment hit the parameter
	 * itself.
	 */
	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}
	public String getJd() {
		return jd;
	}
	public void setJd(String jd) {
		this.jd = jd;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public String getAllImage() {
		return allImage;
	}
	public void setAllImage(String allImage) {
		this.allImage = allImage;
	}
	
}
