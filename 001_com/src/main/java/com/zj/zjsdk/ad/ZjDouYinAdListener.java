/*
 * Callbacks for ZjDouYinAd, whose constructor also sends an init failure to onZjAdError.
 */
package com.zj.zjsdk.ad;

public interface ZjDouYinAdListener {
    /**
     * onZjAdLoad
     */
    void onZjAdLoad();

    /**
     * onZjAdShow
     */
    void onZjAdShow();

    /**
     * onZjAdError
     */
    void onZjAdError(ZjAdError ZjAdError);
}
