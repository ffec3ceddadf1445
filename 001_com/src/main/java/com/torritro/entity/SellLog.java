/*
 * Mutable, serializable record of one sale. It carries the good, the payee's bank details, the
 * seller and the buyer as separate id, name and phone fields, payment and matching times, status
 * flags and before and after amounts. All values are Strings with plain getters and setters, and
 * nothing validates, parses or links them. A new instance has every field null, and times stay in
 * whatever text format was stored.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the exact set of fields.
 * Changing them makes previously written instances unreadable.
 */
public class SellLog implements Serializable {
    private String id;
    /**
     * Price and Auction_Price are separate fields with no rule between them here, and neither is
     * derived from the other.
     */
    private String Price;//价格
    private String goodname;//商品名称
    private String url;//商品图片
    /**
     * Bank, BranchBank, BankCard and MemName hold the receiving account exactly as given. No
     * format check is applied to the card number.
     */
    private String Bank;//银行
    private String BranchBank;//分行
    private String BankCard;//卡号
    private String MemName;//收款人
    private String PayTime;//付款时间
    private String ConfirmGetTime;//销售完成时间
    /**
     * Seller and buyer are flat triples, not member objects, so each side must be filled field by
     * field. The two ids are never compared here.
     */
    private String Sell_MemID;//销售id
    private String Sell_MemName;//销售用户姓名
    private String Sell_MemPhone;//销售用户手机号
    private String Buy_MemID;//购买用户id
    private String Buy_MemName;//购买用户姓名
    private String Buy_MemPhone;//购买用户手机号
    private String PayVoucher;//付款凭证
    private String MatchTime;//购买时间
    /**
     * Status flags are free text, and this class does not decide which values are valid.
     */
    private String RecFlag;//回收状态
    private String jinbuyorderid;//购买订单
    /**
     * PaiFlag and Auction_Price are plain strings like the rest. Setting one does not touch the
     * other or Price.
     */
    private String PaiFlag;
    private String Auction_Price;
    private String type;//订单类型
    /**
     * The lower-case score names here give getAfter_score and getBefore_score, unlike
     * getBefore_Score and getAfter_Score in PinLog. Code that copies values between the two
     * classes needs the exact accessor names.
     */
    private String after_score;// 后额
    private String before_score; //前额
    private String turnno;
    private String goodflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchTime() {
        return MatchTime;
    }

    public void setMatchTime(String matchTime) {
        MatchTime = matchTime;
    }

    public String getRecFlag() {
        return RecFlag;
    }

    public void setRecFlag(String recFlag) {
        RecFlag = recFlag;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getBranchBank() {
        return BranchBank;
    }

    public void setBranchBank(String branchBank) {
        BranchBank = branchBank;
    }

    public String getBankCard() {
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    public String getMemName() {
        return MemName;
    }

    public void setMemName(String memName) {
        MemName = memName;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getConfirmGetTime() {
        return ConfirmGetTime;
    }

    public void setConfirmGetTime(String confirmGetTime) {
        ConfirmGetTime = confirmGetTime;
    }

    public String getSell_MemID() {
        return Sell_MemID;
    }

    public void setSell_MemID(String sell_MemID) {
        Sell_MemID = sell_MemID;
    }

    public String getSell_MemName() {
        return Sell_MemName;
    }

    public void setSell_MemName(String sell_MemName) {
        Sell_MemName = sell_MemName;
    }

    public String getSell_MemPhone() {
        return Sell_MemPhone;
    }

    public void setSell_MemPhone(String sell_MemPhone) {
        Sell_MemPhone = sell_MemPhone;
    }

    public String getBuy_MemID() {
        return Buy_MemID;
    }

    public void setBuy_MemID(String buy_MemID) {
        Buy_MemID = buy_MemID;
    }

    public String getBuy_MemName() {
        return Buy_MemName;
    }

    public void setBuy_MemName(String buy_MemName) {
        Buy_MemName = buy_MemName;
    }

    public String getBuy_MemPhone() {
        return Buy_MemPhone;
    }

    public void setBuy_MemPhone(String buy_MemPhone) {
        Buy_MemPhone = buy_MemPhone;
    }

    public String getPayVoucher() {
        return PayVoucher;
    }

    public void setPayVoucher(String payVoucher) {
        PayVoucher = payVoucher;
    }

    public String getJinbuyorderid() {
        return jinbuyorderid;
    }

    public void setJinbuyorderid(String jinbuyorderid) {
        this.jinbuyorderid = jinbuyorderid;
    }

    public String getPaiFlag() {
        return PaiFlag;
    }

    public void setPaiFlag(String paiFlag) {
        PaiFlag = paiFlag;
    }

    public String getAuction_Price() {
        return Auction_Price;
    }

    public void setAuction_Price(String auction_Price) {
        Auction_Price = auction_Price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAfter_score() {
        return after_score;
    }

    public void setAfter_score(String after_score) {
        this.after_score = after_score;
    }

    public String getBefore_score() {
        return before_score;
    }

    public void setBefore_score(String before_score) {
        this.before_score = before_score;
    }

	public String getGoodflag() {
		return goodflag;
	}

	public void setGoodflag(String goodflag) {
		this.goodflag = goodflag;
	}

    public String getTurnno() {
        return turnno;
    }

    public void setTurnno(String turnno) {
        this.turnno = turnno;
    }

}
