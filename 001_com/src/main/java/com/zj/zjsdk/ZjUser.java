/*
 * Holds a user's profile fields and flattens them with getMas into a string-keyed map whose keys
 * match the field names. Numbers are turned into decimal text, and fields left unset go in as null
 * values, while ext, deviceid and ptype start with defaults.
 */
package com.zj.zjsdk;

import com.zj.zjsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ZjUser {
    /**
     * userID : 用户id
     */
    public String userID ;

    /**
     * userName : 用户名
     */
    public String userName ;

    /**
     * userAvatar : 用户头像URL
     */
    public String userAvatar ;
     /**
     * userIntegral : 用户积分
     */
    public int userIntegral ;
    /**
     * ext : 拓展字段
     */
    public String ext = "";
    /**
     * Replaced only by the five-argument constructor; otherwise the default text is sent.
     */
    public String deviceid = "sdk_moren"; //自定义唯一标示一台手机的唯一编号
    public int ptype = 2;
    public ZjUser(){}

    public ZjUser(String userID, String userName, String userAvatar, int userIntegral) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userIntegral = userIntegral;

    }

    public ZjUser(String userID, String userName, String userAvatar, int userIntegral,String hardwareCode) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userIntegral = userIntegral;
        this.deviceid = hardwareCode;
    }

    /**
     * Builds a fresh map on each call, e.g. userIntegral 150 becomes "150" and ptype 2 becomes
     * "2"; it also logs the device id.
     */
    public Map<String,String> getMas(){
        Map<String,String> mas = new HashMap<>();
        mas.put("userID",this.userID);
        mas.put("userName",this.userName);
        mas.put("userAvatar",this.userAvatar);
        mas.put("userIntegral", this.userIntegral+"");
        mas.put("ext", this.ext);
        mas.put("deviceid", this.deviceid);
        LogUtil.log("main","deviceid="+this.deviceid);
        mas.put("ptype", String.valueOf(this.ptype));
        return mas;
    }
}
