/*
 * Relays events from an H5 game page to the app's ZjH5ContentListener. One shared instance holds
 * the current Context and the H5Callback that H5Bridge returned when the instance registered on
 * that context. attach moves that registration whenever the context changes, and release (called
 * from ZjGameActivity.onDestroy) drops the registration and the listener. Each H5EventListener
 * callback forwards to the listener only if one is set, then logs. The user-related events pass
 * the stored ZjUser instead of their string argument.
 */
package com.zj.zjsdkplug;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.h5.H5Bridge;
import com.zj.zjsdkplug.core.h5.H5Callback;
import com.zj.zjsdkplug.util.Logger;

public class H5AdManager implements H5Callback.H5EventListener {
    private static final String TAG = "H5Ad";
    @SuppressLint("StaticFieldLeak")
    private static H5AdManager instance=null;

    private Context context;
    private H5Callback bridge;
    public void startGame(Context ctx, ZjH5ContentListener contentListener1, ZjUser user1, String gameId, String sId) {
        // attach runs before the user is stored and before the game starts, so the bridge is
        // registered by the time H5Bridge.startGame runs.
        this.attach(ctx, contentListener1);
        this.user = user1;

        // adId is read from the public field, so a caller must assign it before this call;
        // otherwise null is passed.
        H5Bridge.startGame(ctx, user1, gameId, sId, this.adId);
    }

    public void attach(Context context1, ZjH5ContentListener listener1) {
        this.listener = listener1;
        // With the same context, the existing registration is kept and only recreated if release()
        // cleared it. Example: attach(A) then attach(A) leaves one registration; a later attach(B)
        // unregisters from A and registers on B.
        if (this.context == context1) {
            // context没变，则确保bridge在ctx上
            if (bridge == null) {
                bindContext(context1);
            }
        } else {
            // The bridge check skips unregistering when release() has already done so.
            if (this.context != null && bridge != null) {
                unbindContext(this.context);
            }
            // 放到新的上下文中
            this.context = context1;
            bindContext(context1);
        }
    }
    private H5AdManager() {}
    public static H5AdManager getInstance() {
        if (null == instance) {
            instance = new H5AdManager();
        }
        return instance;
    }

    private void bindContext(Context ctx) {
        // The returned callback is stored so that unbindContext can hand the same object back to
        // unregister.
        bridge = H5Bridge.register(ctx, this);
    }

    private void unbindContext(Context ctx) {
        H5Bridge.unregister(ctx, bridge);
        bridge = null;
    }

    public void release() {
        // context is left set, so a later attach with the same context finds bridge null and
        // registers again. user is not cleared.
        unbindContext(this.context);
        listener = null;
    }

    ZjUser user;
    public String adId;

    ZjH5ContentListener listener;

    @Override
    public void onGameExit(String t) {
        if (listener != null) {
            // The string argument is dropped; the listener receives the ZjUser from the last
            // startGame, which is null if only attach was ever called.
            listener.onGameExit(user);
        }
        Logger.logVerboseWithTag(TAG, "onGameExit");
    }

    @Override
    public void onIntegralNotEnough(String t, int i) {
        if (listener != null) {
            listener.onIntegralNotEnough(user, i);
        }
        Logger.logVerboseWithTag(TAG, "onIntegralNotEnough");
    }

    @Override
    public void onZjAdReward(String t) {
        if (listener != null) {
            // This one-argument reward forwards the raw string and, unlike the other callbacks,
            // writes no log line.
            listener.onZjAdReward(t);
        }
    }

    @Override
    public void onIntegralExpend(String t, int i) {
        if (listener != null) {
            listener.onIntegralExpend(user, i);
        }
        Logger.logVerboseWithTag(TAG, "onIntegralExpend");
    }

    @Override
    public void onZjAdClick() {
        if (listener != null) {
            listener.onZjAdClick();
        }
        Logger.logVerboseWithTag(TAG, "onZjAdClick");
    }

    @Override
    public void onZjAdLoaded(String t) {
        if (listener != null) {
            listener.onZjAdLoaded(t);
        }
        Logger.logVerboseWithTag(TAG, "onZjAdLoaded");
    }

    @Override
    public void onFinishTasks(String t, int i) {
        if (listener != null) {
            listener.onFinishTasks(user, i);
        }
        Logger.logVerboseWithTag(TAG, "onFinishTasks");
    }

    @Override
    public void onZjUserBehavior(String t) {
        if (listener != null) {
            listener.onZjUserBehavior(t);
        }
        Logger.logVerboseWithTag(TAG, "onZjUserBehavior");
    }

    @Override
    public void onZjAdReward(String t, int i) {
        if (listener != null) {
            listener.onZjAdReward(user, i);
        }
        Logger.logVerboseWithTag(TAG, "onZjAdReward");
    }

    @Override
    public void onZjAdTradeId(String t) {
        if (listener != null) {
            listener.onZjAdTradeId(t);
        }
        Logger.logVerboseWithTag(TAG, "onZjAdTradeId");
    }
}
