// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
