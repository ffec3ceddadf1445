// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour (README.md, Stand-ins).
package cn.sealh.wapsdk;

import android.content.Context;

import com.standin.ad.StandIn;

import cn.sealh.wapsdk.listener.WapInitListener;
import cn.sealh.wapsdk.listener.WapRewardListener;

public class WapManager {
    private static WapManager instance;

    private String appId;

    public static synchronized WapManager getInstance() {
        if (instance == null) instance = new WapManager();
        return instance;
    }

    /** Drops the SDK's state (the next getInstance starts afresh). */
    public static synchronized void detach() {
        instance = null;
    }

    public void initSDK(Context context, String id, final WapInitListener listener) {
        appId = id;
        StandIn.track(context);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess();
            }
        });
    }

    /** The news page: a plain page; reading it through is the reward. */
    public void openWebView(Context context, String userId, String posId, final WapRewardListener listener) {
        StandIn.play(context, "资讯", null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess();
            }
        }, null);
    }
}
