/*
 * Events for one video-feed ad; the view passed is the rendered view, or null when rendering
 * failed.
 */
package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 沉浸视频流广告事件
 */
public interface ZjDspFeedFullVideoAdListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, ZjDspAdError error);

    void onAdShow(View view);

    void onAdClicked(View view, int type);
}
