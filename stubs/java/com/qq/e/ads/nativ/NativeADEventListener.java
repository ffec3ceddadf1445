// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
