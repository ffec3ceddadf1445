package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * onZjAdError can fire from the ZjNativeMovieAd constructor, before any load, when the plugin API
 * is unavailable.
 */
public interface ZjNativeMovieAdListener {

    /**
     * 广告加载完成
     */
    void onZjAdLoad();

    /**
     * 广告显示
     */
    void onZjAdShown();

    /**
     * 广告被点击
     */
    void onZjAdClicked();

    /**
     * 视频播放结束
     */
    void onZjVideoCompleted();

    void onZjVideoSkip();

    /**
     * onZjAdError 广告错误回调
     *
     * @param adError 错误
     */
    void onZjAdError(ZjAdError adError);
}
