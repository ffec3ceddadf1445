// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
