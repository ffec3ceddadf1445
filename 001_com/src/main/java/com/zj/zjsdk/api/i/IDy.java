/*
 * Handle whose only call loads an ad from a starting URL string.
 */
package com.zj.zjsdk.api.i;

public interface IDy {
    void loadAd(String startUrl);
}
