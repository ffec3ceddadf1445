/*
 * Bridge that loads an ad from an id and a type string, then shows it.
 */
package com.zj.zjsdk.api.i;

public interface IJsAdSdk extends IJS {
    void loadAd(String adId, String adType);

    void showAd();
}
