/*
 * Full-screen video handle with separate load and show calls; loadAd takes the load-only flag.
 */
package com.zj.zjsdk.api.i;

public interface IFullScreenVideo {
    void loadAd(boolean isLoadOnly);

    void showAd();
}
