/*
 * A single load call, taking no arguments, for the suspend ad format.
 */
package com.zj.zjsdk.api.i;

public interface ISuspend {
    void loadAd();
}
