// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView view);

    void onVideoLoading(NativeExpressADView view);

    void onVideoCached(NativeExpressADView view);

    void onVideoReady(NativeExpressADView view, long videoDuration);

    void onVideoStart(NativeExpressADView view);

    void onVideoPause(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);

    void onVideoError(NativeExpressADView view, AdError adError);

    void onVideoPageOpen(NativeExpressADView view);

    void onVideoPageClose(NativeExpressADView view);
}
