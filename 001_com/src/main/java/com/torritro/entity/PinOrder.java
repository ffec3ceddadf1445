/*
 * Mutable, serializable order record made of String fields plus a list of further PinOrder
 * objects, so one order can carry nested orders of the same type. Every field has a plain getter
 * and setter, and none are validated or converted. A fresh instance holds null everywhere,
 * including the list.
 */
package com.torritro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming members changes it, and earlier serialized forms then fail to read back.
 */
public class PinOrder implements Serializable {
	private String id;
	private String memname;
	private String memphone;
	private String RealEndTime;//抢单方交易结束
	private String IsSucc;//是否成功（有没有人抢单）
	private String GroupFlag;//状态
	private String TrustDate;//创建时间
	private String isShow;
	private String userImage;//用户头像
	private String memid;//用户id
	private String pinturnid;//回合号
	private String ischange;//判断是否转让
	private String pingroupid;

	/**
	 * The getter hands out this same list object, so a caller that adds or removes entries changes
	 * this order's state. The list is null until set, so check it before iterating.
	 */
	private List<PinOrder> pinOrderList;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getRealEndTime() {
		return RealEndTime;
	}
	public void setRealEndTime(String realEndTime) {
		// The parameter differs from the field only in case, so the capitalised field is assigned
		// without this. IsSucc, GroupFlag and TrustDate follow the same pattern.
		RealEndTime = realEndTime;
	}
	public String getIsSucc() {
		return IsSucc;
	}
	public void setIsSucc(String isSucc) {
		IsSucc = isSucc;
	}
	public String getGroupFlag() {
		return GroupFlag;
	}
	public void setGroupFlag(String groupFlag) {
		GroupFlag = groupFlag;
	}

	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public List<PinOrder> getPinOrderList() {
		return pinOrderList;
	}
	public void setPinOrderList(List<PinOrder> pinOrderList) {
		this.pinOrderList = pinOrderList;
	}
	public String getTrustDate() {
		return TrustDate;
	}
	public void setTrustDate(String trustDate) {
		TrustDate = trustDate;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getMemid() {
		return memid;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}
	public String getPinturnid() {
		return pinturnid;
	}
	public void setPinturnid(String pinturnid) {
		this.pinturnid = pinturnid;
	}
	public String getIschange() {
		return ischange;
	}
	public void setIschange(String ischange) {
		this.ischange = ischange;
	}
	public String getPingroupid() {
		return pingroupid;
	}
	public void setPingroupid(String pingroupid) {
		this.pingroupid = pingroupid;
	}



}
