/*
 * Wraps a news ad from the plugin API, or reports error 999992 when no API exists. Unlike wrappers
 * that store settings until load, this one forwards each call straight away, including setUserId
 * and the lifecycle hooks. So all of them are dropped when creation failed.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.INews;

/**
 * 资讯广告
 */
public class ZjNewsAd {
    private INews news;

    public ZjNewsAd(Activity activity, String spaceId, ZjNewsListener zjNewsListener) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            news = api.news(activity, spaceId, zjNewsListener);
        } else {
            zjNewsListener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    /**
     * Loads the tab at the given index; the index goes to the ad unchanged.
     */
    public void loadAdTabs(int index) {
        if (news != null) {
            news.loadAd(index);
        }
    }

    public void fetchAndShowIn(ViewGroup viewGroup) {
        if (news != null) {
            news.loadAd(viewGroup);
        }
    }

    public void loadAd() {
        if (news != null) {
            news.loadAd();
        }
    }

    public void hideAdFragment() {
        if (news != null) {
            news.hideAd();
        }
    }

    /**
     * Returns false when creation failed, so the host should treat the back press as not handled.
     */
    public boolean onBackPressed() {
        if (news != null) {
            return news.onBackPressed();
        }
        return false;
    }

    /**
     * The host Activity or Fragment should forward its own onResume, onPause and onDestroy here.
     */
    public void onResume() {
        if (news != null) {
            news.onResume();
        }
    }

    public void onPause() {
        if (news != null) {
            news.onPause();
        }
    }

    public void onDestroy() {
        if (news != null) {
            news.onDestroy();
        }
    }

    public void setUserId(String userId) {
        if (news != null) {
            news.setUserId(userId);
        }
    }
}
