/*
 * Mini program listener with a single method, used only for errors.
 */
package com.zj.zjsdk.ad;

/**
 * 小程序回调
 */
public interface ZjMiniListener {
    void onZjAdError(ZjAdError error);
}
