/*
 * Adds a slot index and a ZjSize to the callback-holder base.
 */
package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

public class SizeParams extends AdCallbackHolder {
    public int slotIndex;
    public ZjSize size;
}
