/*
 * Delivers one wrapped ZjNativeAdData per load, or an error.
 */
package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * 原生广告加载回调
 */
public interface ZjNativeAdListener {
    void onZjNativeAdLoaded(ZjNativeAdData ad);

    void onZjAdError(ZjAdError error);
}
