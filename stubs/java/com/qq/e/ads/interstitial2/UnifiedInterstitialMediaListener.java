// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError adError);

    void onVideoPageOpen();

    void onVideoPageClose();
}
