/*
 * An immutable error value that pairs a numeric code with a message. The constructor and create
 * build the same thing, and the shared instances live in ZjDspAdErrorTypes.
 */
package com.zj.zjdsp.ad.assist;

/**
 * 自有平台错误
 */
public class ZjDspAdError {
    private final int errorCode;
    private final String errorMsg;

    public ZjDspAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static ZjDspAdError create(int errorCode, String errorMsg) {
        return new ZjDspAdError(errorCode, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
