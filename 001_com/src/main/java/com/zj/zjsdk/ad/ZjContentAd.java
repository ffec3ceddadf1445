/*
 * Wraps a content ad object obtained from the plugin API. If no API is available, the constructor
 * reports error 999992 to the listener and every show or hide call does nothing. All four show
 * methods reach the same loadAd call and differ only in the FragmentManager and mode they pass.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IContent;

/**
 * 视频推荐(内容广告)
 */
public class ZjContentAd {
    private IContent content;

    public ZjContentAd(Activity activity, ZjContentAdListener nativeMediation, String spaceId) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            content = api.content(activity, spaceId, nativeMediation);
        } else {
            nativeMediation.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void showAd(int frameLayoutID) {
        if (content != null) {
            // Mode 0 is the plain content view, and the FragmentManager is null in this overload.
            content.loadAd(frameLayoutID, null, 0);
        }
    }

    public void showFeed(int frameLayoutID) {
        if (content != null) {
            // Mode 1 is the feed layout, for example showFeed(id) becomes loadAd(id, null, 1).
            content.loadAd(frameLayoutID, null, 1);
        }
    }

    public void showAd(int frameLayoutID, FragmentManager fragmentManager) {
        if (content != null) {
            content.loadAd(frameLayoutID, fragmentManager, 0);
        }
    }

    public void showFeed(int frameLayoutID, FragmentManager fragmentManager) {
        if (content != null) {
            content.loadAd(frameLayoutID, fragmentManager, 1);
        }
    }

    public void hideAd() {
        if (content != null) {
            content.hideAd();
        }
    }

}
