/*
 * Prepares a mini-program launch from the placement's config in the constructor, then performs it
 * in loadAd through the IWXAPI OpenSDK. Only the first tier of the first pdItem is used: its
 * appId, its mini_id parameter, and a path built from its adUnitId, the host appId and adUnitUid.
 * Before sending the request, loadAd checks in order that the OpenSDK classes exist, that a path
 * was built, that appId and userName are set and that the activity is still alive. Each failure
 * goes to the listener when the listener is not null.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.core.ad.AdSlot2;

import java.lang.ref.WeakReference;

/**
 * 小程序广告
 */
public class MiniProgramAd extends AdLoader implements IMiniProgram {
    private static final String TAG = "WECHAT_MINI";
    private final ZjMiniListener listener;
    private String appId;
    private String userName;
    private String path;

    public MiniProgramAd(Activity context, String placementId, String adUnitUid, ZjMiniListener listener) {
        this.stats = new AdParams(placementId, TAG);
        this.activityRef = new WeakReference<>(context);
        this.listener = listener;

        markRequestTime();
        final AdSlot2 v = fetchAdConfig(placementId, TAG);
        // The fields stay null when the slot has no pdItems, and loadAd later reports this as
        // 999999 through the empty path.
        if (v != null && v.pdItems != null && v.pdItems.size() > 0) {
            AdItem item = v.pdItems.get(0).tiers.get(0);
            notifyStartByIds(placementId, item.platform);

            this.appId = item.appId;
            this.userName = item.params.getString("mini_id");
            // For adUnitId A1, host appId H and adUnitUid U, this gives
            // pages/tab_home?adUnitId=A1&adUnitAppId=H&adUnitUid=U.
            this.path = "pages/tab_home?adUnitId=" + item.params.getString("adUnitId") + "&adUnitAppId=" + AdManager.getInstance().appId + "&adUnitUid=" + adUnitUid;
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        try {
            // Looking the class up by name catches a host app built without the OpenSDK before any
            // of its classes are touched.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999997, "未检测到WXAPI"));
            }
            return;
        }
        // path is set whenever the constructor found an item, so an empty path means no config was
        // found.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            }
        } else if (appId == null || userName == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userName)) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "广告参数异常"));
            }
        } else {
            // The activity is held weakly; once it has been collected, the launch is reported as
            // failed.
            if (activityRef.get() == null) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(999998, "拉起失败"));
                }
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }

}
