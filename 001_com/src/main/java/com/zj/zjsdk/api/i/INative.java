/*
 * Native ad handle: load one ad with a load-only flag, or load a list with a maximum count.
 */
package com.zj.zjsdk.api.i;

public interface INative {
    void loadAd(boolean isLoadOnly);

    void loadAdList(int maxCount,boolean isSelfLoad);
}
