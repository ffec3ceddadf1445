/*
 * Banner handle whose single call loads into a container with a timeout and a ZjSize.
 */
package com.zj.zjsdk.api.i;

import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjSize;

public interface IBanner {
    void loadAd(int timeoutMS, ViewGroup adContainer, ZjSize bannerSize);
}
