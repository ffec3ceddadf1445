/*
 * Starts a follow or launcher action for one placement once a user id is given, choosing the
 * action from config rather than requesting a network ad. loadAd reads the first tier of the
 * placement's first group and its "type" parameter, builds the matching DouYinAd, reports the
 * start and calls its loadAd. Errors go straight to the listener on the calling thread, with no
 * handler in between.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.api.i.IDy;
import com.zj.zjsdkplug.base.ad.DouYinAd;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.douyin.FollowH5Action;
import com.zj.zjsdkplug.douyin.WxAccountsLauncher;
import com.zj.zjsdkplug.douyin.WxMiniProgramLauncher;

import java.lang.ref.WeakReference;

public class DouyinAdLoader extends AdLoader implements IDy {

    private static final String AD_TAG="DouyinAD";

    private final String posId;
    private final ZjDouYinAdListener listener;

    public DouyinAdLoader(Activity activity, String posId, ZjDouYinAdListener listener) {
        stats=new AdParams(posId,"YuWan");
        activityRef=new WeakReference<>(activity);
        this.listener=listener;
        this.posId=posId;
    }

    @Override
    public void loadAd(String userId) {
        // An empty or null user id is rejected before the request time is marked or config is
        // read.
        if (TextUtils.isEmpty(userId)){
            listener.onZjAdError(new ZjAdError(999998,"UserId不能为空"));
        }else {
            stats.userId=userId;
            markRequestTime();

            AdSlot2 slot = fetchAdConfig(posId,AD_TAG);
            if (slot!=null && slot.pdItems!=null && slot.pdItems.size()>0){
                try {
                    AdItem pdItem=slot.pdItems.get(0).tiers.get(0);
                    DouYinAd douYinAd;

                    // Type defaults to 0 when absent, so a missing key picks FollowH5Action; 1 and
                    // 2 pass app_id on, while any other value ends with code 999997.
                    int type=pdItem.params.getInt("type",0);
                    final String appId=pdItem.params.getString("app_id");

                    switch (type){
                        case 0:
                            douYinAd=new FollowH5Action(activityRef.get(),listener,pdItem.adId,userId);
                            break;
                        case 1:
                            douYinAd=new WxAccountsLauncher(activityRef.get(),listener,pdItem.adId,userId,appId);
                            break;
                        case 2:
                            douYinAd=new WxMiniProgramLauncher(activityRef.get(),listener,pdItem.adId,userId,appId);
                            break;
                        default:
                            listener.onZjAdError(new ZjAdError(999997,"Platform not support..."));
                            return;
                    }
                    notifyStartByIds(posId,"dy");
                    douYinAd.loadAd();
                    return;
                }catch (Throwable ignore){}
            }
            listener.onZjAdError(new ZjAdError(999999,"未找到广告位"));
        }
    }
}
