/*
 * Content ad handle that loads, hides and exposes its fragment as an untyped Object.
 */
package com.zj.zjsdk.api.i;

public interface IContent {
    void loadAd(int index, Object child, int size);

    void hideAd();

    Object getFragment();
}
