/*
 * Describes one product and its purchase options as String fields plus two lists, each with a
 * plain getter and setter and no logic. Prices, stock, counts and scores are text, so the caller
 * parses them before any math. It implements Serializable, but serializing a Good also writes
 * whatever list objects are stored in pinOrderList and pricetypes. Those lists and their elements
 * must be serializable too, or writing fails with NotSerializableException.
 */
package com.torritro.entity;

import java.io.Serializable;
import java.util.List;

public class Good implements Serializable {
	private String  id;
    private String  name;
    private String  url;
    /**
     * price, postpfice and firstprice are three independent texts. No method derives one from
     * another, so changing one leaves the others as they were.
     */
    private String  price;
    private String  postpfice;//价格
    private String  GoodStandard;//商品规格
    private String  GoodContent;//商品详情
    private String  GoodBarCode;//商品条形码
    private String  OKNum;//商品库存
    /**
     * The getter returns this same list object, not a copy, so a caller that adds to the returned
     * list changes this Good. The field is null until setPinOrderList is called.
     */
    private List<PinOrder> pinOrderList;// 组团订单集合
    private String  Group_number;//成团好团/数量
    
    private String  changeCount;//商品数量
    /**
     * As a String, this is checked with "0".equals(getIsCheck()); null or any other text counts as
     * neither of the listed states.
     */
    private String  isCheck;//0：已选择；1：未选择；
    private String  type;//商品类型
    private String  firstprice;//采购进行的商品原价
    private String  Count;//累计数量  
    private String  supplierid;//供应商ID  
    private List<pricetype> pricetypes;//立即购买的商品分组
    
    private String  score;//可返积分
    private String  score_red;//赤积分
    private String  score_white;//白积分
    /**
     * The class accepts any text here, not only the four listed codes.
     */
    private String  showtext;//揭示；0=不拿货是赤分，1=拿货是白分，2=不拿货赤白分都有，3=白分赤分都没有
    private String  paytype;//支付类型（0=全款，1=定金）
    private String  spec;//规格
    private String  flag;//用于判断进货或者立刻购买
	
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPostpfice() {
		return postpfice;
	}
	public void setPostpfice(String postpfice) {
		this.postpfice = postpfice;
	}
	public String getGoodStandard() {
		return GoodStandard;
	}
	public void setGoodStandard(String goodStandard) {
		GoodStandard = goodStandard;
	}
	public String getGoodContent() {
		return GoodContent;
	}
	public void setGoodContent(String goodContent) {
		GoodContent = goodContent;
	}
	public String getGoodBarCode() {
		return GoodBarCode;
	}
	public void setGoodBarCode(String goodBarCode) {
		GoodBarCode = goodBarCode;
	}
	
	public String getOKNum() {
		return OKNum;
	}
	/**
	 * The field OKNum and the parameter okNum differ in case, which is what lets this line assign
	 * without this.
	 */
	public void setOKNum(String okNum) {
		OKNum = okNum;
	}
	
	public List<PinOrder> getPinOrderList() {
		return pinOrderList;
	}
	public void setPinOrderList(List<PinOrder> pinOrderList) {
		this.pinOrderList = pinOrderList;
	}
	public String getGroup_number() {
		return Group_number;
	}
	public void setGroup_number(String group_number) {
		Group_number = group_number;
	}
	public String getChangeCount() {
		return changeCount;
	}
	public void setChangeCount(String changeCount) {
		this.changeCount = changeCount;
	}
	public String getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFirstprice() {
		return firstprice;
	}
	public void setFirstprice(String firstprice) {
		this.firstprice = firstprice;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getSupplierid() {
		return supplierid;
	}
	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}
	public List<pricetype> getPricetypes() {
		return pricetypes;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setPricetypes(List<pricetype> pricetypes) {
		this.pricetypes = pricetypes;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore_red() {
		return score_red;
	}
	public void setScore_red(String score_red) {
		this.score_red = score_red;
	}
	public String getScore_white() {
		return score_white;
	}
	public void setScore_white(String score_white) {
		this.score_white = score_white;
	}
	public String getShowtext() {
		return showtext;
	}
	public void setShowtext(String showtext) {
		this.showtext = showtext;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	
	
}
