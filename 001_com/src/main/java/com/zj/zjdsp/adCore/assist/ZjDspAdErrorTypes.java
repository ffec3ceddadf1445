/*
 * Shared error instances the SDK reports for its own failures, with codes 100001 to 100004. Fields
 * declared in an interface are implicitly public static final.
 */
package com.zj.zjdsp.adCore.assist;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * SDK 内部错误
 */
public interface ZjDspAdErrorTypes {
    ZjDspAdError Error_SDK_UN_INIT = new ZjDspAdError(100001, "SDK未初始化");
    ZjDspAdError Error_SDK_NET = new ZjDspAdError(100002, "网络错误");
    ZjDspAdError Error_SDK_NO_DATA = new ZjDspAdError(100003, "暂无广告");
    ZjDspAdError Error_SDK_SHOW = new ZjDspAdError(100004, "广告展示失败");
}
