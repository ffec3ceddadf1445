/*
 * News result: either a success signal with no arguments or an ad error.
 */
package com.zj.zjsdk.ad;

/**
 * 资讯回调
 */
public interface ZjNewsListener {
    void onSuccess();

    void onZjAdError(ZjAdError error);
}
