/*
 * Native ad events registered through setNativeAdEventListener; the status change callback passes
 * no data.
 */
package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * 原生广告事件回调
 */
public interface ZjNativeAdEventListener {
    void onZjAdShown();

    void onZjAdClicked();

    void onZjAdStatusChanged();

    void onZjAdError(ZjAdError error);
}
