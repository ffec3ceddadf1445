/*
 * Holds one delivery address as String fields, each with a plain getter and setter and no other
 * logic. Setters store whatever they get, null included, and getters return null until set. It
 * implements Serializable and, having only String fields, serializes as is. The serial version is
 * computed from the class shape, so adding, removing or renaming a field changes it.
 */
package com.torritro.entity;

import java.io.Serializable;

public class Address implements Serializable{
	
	private String  id;
	private String  sendman;//送货人
	private String  man;//收货人
	private String  phone;//手机号
	private String  address;//收货地址
	/**
	 * Kept as text, so a caller testing this flag compares with equals rather than ==, since two
	 * equal Strings may be different objects.
	 */
	private String  ismr;//是否默认
	private String  shop_name;//商店名称
	private String  adr_flag;//地址表示
	//地址
	private String StoreIDInProvinceID;//省级
	private String StoreIDInCityID;//中级
	private String StoreIDInDistrictID;//小级
	private String StoreIDInProvinceName;//省级名称
	private String StoreIDInCityName;//中级名称
	private String StoreIDInDistrictName;//小级名称	

	private String  name;//收货人姓名
	private String  area_anem;//地址表示（中文）
	//时间段
	private String zao_time;//上午时间
	private String wan_time;//下午时间
		
		
		
		
	public String getId() {
			return id;
		}

	public void setId(String id) {
			this.id = id;
		}

	public String getSendman() {
		return sendman;
	}

	public void setSendman(String sendman) {
		this.sendman = sendman;
	}
	
	public String getMan() {
		return man;
	}

	public void setMan(String man) {
		this.man = man;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsmr() {
		return ismr;
	}

	public void setIsmr(String ismr) {
		this.ismr = ismr;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	
	public String getAdr_flag() {
		return adr_flag;
	}

	public void setAdr_flag(String adr_flag) {
		this.adr_flag = adr_flag;
	}

	public String getStoreIDInProvinceID() {
		return StoreIDInProvinceID;
	}

	/**
	 * The setter assigns without this. because Java tells the field StoreIDInProvinceID from the
	 * parameter storeIDInProvinceID by case. Renaming the parameter to match would make the line
	 * assign the parameter to itself and leave the field null.
	 */
	public void setStoreIDInProvinceID(String storeIDInProvinceID) {
		StoreIDInProvinceID = storeIDInProvinceID;
	}

	public String getStoreIDInCityID() {
		return StoreIDInCityID;
	}

	public void setStoreIDInCityID(String storeIDInCityID) {
		StoreIDInCityID = storeIDInCityID;
	}

	public String getStoreIDInDistrictID() {
		return StoreIDInDistrictID;
	}

	public void setStoreIDInDistrictID(String storeIDInDistrictID) {
		StoreIDInDistrictID = storeIDInDistrictID;
	}
	
	
		public String getStoreIDInProvinceName() {
			return StoreIDInProvinceName;
		}

		public void setStoreIDInProvinceName(String storeIDInProvinceName) {
			StoreIDInProvinceName = storeIDInProvinceName;
		}

		public String getStoreIDInCityName() {
			return StoreIDInCityName;
		}

		public void setStoreIDInCityName(String storeIDInCityName) {
			StoreIDInCityName = storeIDInCityName;
		}

		public String getStoreIDInDistrictName() {
			return StoreIDInDistrictName;
		}

		public void setStoreIDInDistrictName(String storeIDInDistrictName) {
			StoreIDInDistrictName = storeIDInDistrictName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getArea_anem() {
			return area_anem;
		}

		public void setArea_anem(String area_anem) {
			this.area_anem = area_anem;
		}

		public String getZao_time() {
			return zao_time;
		}

		public void setZao_time(String zao_time) {
			this.zao_time = zao_time;
		}

		public String getWan_time() {
			return wan_time;
		}

		public void setWan_time(String wan_time) {
			this.wan_time = wan_time;
		}
	
	
	
}
