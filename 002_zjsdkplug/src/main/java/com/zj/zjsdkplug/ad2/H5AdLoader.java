/*
 * Opens an H5 content session for a placement as soon as the loader is constructed, with no
 * separate load call. The constructor reads the first tier of the first group, reports the start
 * and hands that item's adId to the H5AdManager instance; when config is missing or any step
 * throws, it shows a short toast if the activity is still alive. onDestroy releases the manager
 * that was obtained.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.widget.Toast;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IH5;
import com.zj.zjsdkplug.H5AdManager;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

public class H5AdLoader extends AdLoader implements IH5 {

    private static final String AD_TAG="H5AD";

    private H5AdManager gameSdk;

    public H5AdLoader(Activity activity, String posId, ZjUser user, ZjH5ContentListener gameAdListener) {
        stats=new AdParams(posId,"H5");
        activityRef=new WeakReference<>(activity);
        markRequestTime();

        AdSlot2 slot = fetchAdConfig(posId,AD_TAG);
        if (slot!=null && slot.pdItems!=null && slot.pdItems.size()>0){
            try {
                AdItem pdItem=slot.pdItems.get(0).tiers.get(0);
                notifyStartByIds(posId,AD_TAG);
                // gameSdk is set before startGame, so onDestroy still releases the manager if
                // startGame throws.
                gameSdk = H5AdManager.getInstance();
                gameSdk.startGame(activity,gameAdListener, user, pdItem.adId,posId);
                return;
            }catch (Throwable throwable){
                Logger.logErrorWithTrace("H5Ad", "playGame error", throwable);
            }
        }

        try {
            // The toast is skipped for a null, finishing or destroyed activity, and any error from
            // showing it is only logged.
            if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
                Toast.makeText(activity,"未找到广告位",Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable throwable){
            Logger.logErrorWithTrace("H5Ad", "Toast error", throwable);
        }
    }

    @Override
    public void onDestroy() {
        if (gameSdk!=null){
            gameSdk.release();
        }
    }
}
