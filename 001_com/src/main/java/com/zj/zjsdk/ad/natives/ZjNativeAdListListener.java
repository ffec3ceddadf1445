/*
 * Listener for list loads: the single-ad callback is left empty, so subclasses implement only the
 * list callback.
 */
package com.zj.zjsdk.ad.natives;

import java.util.List;

/**
 * 原生广告列表加载监听
 */
public abstract class ZjNativeAdListListener implements ZjNativeAdListener {

    @Override
    public void onZjNativeAdLoaded(ZjNativeAdData ad) {

    }

    /**
     * 原生广告加载成功的回调
     */
    public abstract void onZjAdLoaded(List<ZjNativeAdData> ads);
}
