package com.zj.zjsdk.ad;

/**
 * 错误信息类
 */
public class ZjAdError {
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误信息
     */
    private String errorMsg;

    public ZjAdError() {

    }

    /**
     * Both fields are stored exactly as given; errorMsg may be null, and the no-arg constructor
     * leaves the code at 0.
     */
    public ZjAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * 返回错误码
     *
     * @return int 错误码
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * 返回错误信息
     *
     * @return String 错误信息
     */
    public String getErrorMsg() {
        return this.errorMsg;
    }

}
