package com.zj.zjsdk.api.i;

/**
 * Handle that loads a number of native movie ads and follows resume and destroy.
 */
public interface INativeMovie {
    void loadAd(int num, boolean isLoadOnly);
    void onResume();
    void onDestroy();
}
