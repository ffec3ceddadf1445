/*
 * A plain mutable holder for one task entry: icon, name, subtitle, days remaining, task and app
 * ids, currency and reward text, description and a playing flag. Each private field has its own
 * getter and setter, and there is no logic or validation, so unset strings stay null and unset
 * ints stay 0.
 */
package com.zj.zjsdk.ad.task;

public class ZjYwTaskBean {
    private String appIcon;
    private String adName;
    private String subtitle;
    private int remainDay;
    private int taskId;
    private int appId;
    /**
     * Currency and reward amounts are kept as strings, so no numeric parsing or formatting happens
     * in this bean.
     */
    private String userCurrency;
    private String totalReward;
    private String currencyName;
    private String taskDescription;
    /**
     * An int rather than a boolean, so callers compare it numerically; the setter stores any value
     * unchanged.
     */
    private int isPlaying;

    public String getAdName() {
        return adName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getAppId() {
        return appId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public String getUserCurrency() {
        return userCurrency;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

    public void setUserCurrency(String userCurrency) {
        this.userCurrency = userCurrency;
    }

    /**
     * A public field read and written directly, with no accessor pair, and left out of toString.
     */
    public int detailType;

    @Override
    public String toString() {
        // Lists the eleven private fields in declaration order, quoting the string values, so a
        // null string prints as 'null'.
        return "ZjYwTaskBean{" +
                "appIcon='" + appIcon + '\'' +
                ", adName='" + adName + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", remainDay=" + remainDay +
                ", taskId=" + taskId +
                ", appId=" + appId +
                ", userCurrency='" + userCurrency + '\'' +
                ", totalReward='" + totalReward + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", taskDescription='" + taskDescription + '\'' +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
