package com.zj.zjsdk.ad;

/**
 * 通用广告回调
 */
public interface ZjAdListener {
    /**
     * 广告加载成功
     */
    void onZjAdLoaded();

    /**
     * 广告展示
     */
    void onZjAdShow();

    /**
     * 广告被点击
     */
    void onZjAdClicked();

    /**
     * 广告错误
     */
    void onZjAdError(ZjAdError error);
}
