/*
 * Callbacks shared by reward and full-screen video ads. The renderer reports show and expose
 * together. When the countdown ends it reports complete and then the reward, and it reports close
 * when the dialog is dismissed.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 激励视频 / 全屏视频回调
 */
public interface ZjDspRewardVideoAdListener {
    void onRewardVideoAdLoaded(String id);

    void onRewardVideoAdVideoCached();

    void onRewardVideoAdShow();

    void onRewardVideoAdExpose();

    void onRewardVideoAdClick();

    void onRewardVideoAdVideoComplete();

    void onRewardVideoAdReward(String rewardInfo);

    void onRewardVideoAdClose();

    void onRewardVideoAdError(ZjDspAdError error);

    void onRewardVideoAdShowError(ZjDspAdError error);
}
