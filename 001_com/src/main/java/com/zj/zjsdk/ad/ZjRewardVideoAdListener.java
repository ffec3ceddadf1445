/*
 * Reward video events. Load passes the ad id and reward passes an info string, and close is named
 * onZjAdClose rather than onZjAdClosed.
 */
package com.zj.zjsdk.ad;

/**
 * 激励视频回调
 */
public interface ZjRewardVideoAdListener {
    /**
     * 服务端校验的交易号
     */
    void onZjAdTradeId(String tradeId, String key, boolean isVerity);

    void onZjAdLoaded(String adId);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdReward(String info);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();

    void onZjAdError(ZjAdError error);
}
