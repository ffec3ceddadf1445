/*
 * Starts a mini program load; the call takes no arguments.
 */
package com.zj.zjsdk.api.i;

public interface IMiniProgram {
    void loadAd();
}
