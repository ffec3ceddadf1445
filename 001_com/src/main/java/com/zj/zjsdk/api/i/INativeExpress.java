/*
 * Loads count native express ads of the given size, video or not.
 */
package com.zj.zjsdk.api.i;

import com.zj.zjsdk.ad.ZjSize;

public interface INativeExpress {
    void loadAd(ZjSize size, boolean isVideo, int count);
}
