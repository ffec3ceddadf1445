/*
 * Base for Douyin ads: the constructor stores the activity, listener, slot id and ad code, then
 * reads appId and appKey from the platform list held by AdManager.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.core.ad.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抖音广告
 */
public abstract class DouYinAd extends AdCommon {

    protected Activity activity;
    protected String adCode;
    protected String appId;
    protected String appKey;
    protected ZjDouYinAdListener listener;
    protected String slotId;

    /**
     * 初始化平台
     */
    public DouYinAd(Activity activity, ZjDouYinAdListener listener, String slotId, String adCode) {
        this.activity = activity;
        this.listener = listener;
        this.slotId = slotId;
        this.adCode = adCode;
        // appId and appKey are filled before any subclass constructor body runs.
        loadConfig();
    }

    /**
     * 加载配置
     *
     */
    private void loadConfig() {

        JSONArray platformCodeArr = AdManager.getInstance().getPlatforms();
        // If the list is null, appId and appKey stay null.
        if (platformCodeArr != null) {
            for (int i = 0; i < platformCodeArr.length(); i++) {
                try {
                    JSONObject tempObj = platformCodeArr.getJSONObject(i);
                    // Only entries whose platform is "dy" are used, and if several match, the last
                    // one wins. An entry that is not an object or lacks a key throws inside the
                    // try and is skipped, which can leave appId set without appKey.
                    if ("dy".equals(tempObj.getString("platform"))) {
                        appId = tempObj.getString("appId");
                        appKey = tempObj.getString("appkey");
                    }
                } catch (Throwable ignored) {}
            }
        }
    }

}
