/*
 * Callback contract reporting an ad's outcome with reward, error and status codes, plus its id,
 * platform and validity.
 */
package com.zj.zjsdkplug.base.ad;

/**
 * 广告回调
 */
public interface AdCallback {

    boolean isValid();

    String getAdId();

    int getPlatform();

    /**
     * 广告结果
     * @param success 是否成功
     */
    void onAdResult(boolean success, int reward, int errCode,int statusCode);

}
