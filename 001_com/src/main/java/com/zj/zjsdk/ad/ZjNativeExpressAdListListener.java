package com.zj.zjsdk.ad;

import java.util.List;

/**
 * Listener for list loads. It leaves the no argument onZjAdLoaded empty, so subclasses only
 * implement the list version.
 */
public abstract class ZjNativeExpressAdListListener implements ZjNativeExpressAdListener {
    /**
     * onZjAdLoaded
     *
     * @param list 广告对象成功
     */
    public abstract void onZjAdLoaded(List<ZjNativeAd> list);

    /**
     * onZjAdLoaded
     */
    @Override
    public void onZjAdLoaded() {

    }

}
