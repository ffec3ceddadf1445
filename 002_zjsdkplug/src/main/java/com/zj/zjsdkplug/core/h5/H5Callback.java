/*
 * Broadcast receiver that turns "ZJSDK_Message" intents into H5EventListener calls. The "event"
 * extra picks the listener method, and the "uid" extra plus at most one further extra carry its
 * arguments. Six event names are handled.
 */
package com.zj.zjsdkplug.core.h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 H5 页面（ZjJSAdSdk）以 "ZJSDK_Message" 广播发出的事件，转给 H5EventListener
 */
public class H5Callback extends BroadcastReceiver {
    public static final String ACTION = "ZJSDK_Message";

    public interface H5EventListener {
        void onGameExit(String uid);
        void onIntegralNotEnough(String uid, int needIntegral);
        void onZjAdReward(String ext);
        void onIntegralExpend(String uid, int expendIntegral);
        void onZjAdClick();
        void onZjAdLoaded(String ext);
        void onFinishTasks(String uid, int taskId);
        void onZjUserBehavior(String behavior);
        void onZjAdReward(String uid, int rewardIntegral);
        void onZjAdTradeId(String tradeId);
    }

    private final H5EventListener listener;

    public H5Callback(H5EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with another action are ignored, and so is everything when no listener was
        // given.
        if (intent == null || listener == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra("event");
        String uid = intent.getStringExtra("uid");
        // An intent without an "event" extra is dropped even if it carries a uid.
        if (event == null) {
            return;
        }
        // Missing int extras default to 0. For example, a "finishTasks" event without a
        // "finishTasks" extra calls onFinishTasks(uid, 0). Unknown event names fall to default and
        // are dropped.
        switch (event) {
            case "gameExit":
                listener.onGameExit(uid);
                break;
            case "finishTasks":
                // The task id is read from the extra named "finishTasks", the same as the event
                // name.
                listener.onFinishTasks(uid, intent.getIntExtra("finishTasks", 0));
                break;
            case "onZjUserBehavior":
                listener.onZjUserBehavior(intent.getStringExtra("behavior"));
                break;
            case "integralNotEnough":
                listener.onIntegralNotEnough(uid, intent.getIntExtra("needIntegral", 0));
                break;
            case "integralExpend":
                listener.onIntegralExpend(uid, intent.getIntExtra("expendIntegral", 0));
                break;
            case "onZjAdReward":
                // Goes to the two-argument onZjAdReward, carrying the "rewardIntegral" extra.
                listener.onZjAdReward(uid, intent.getIntExtra("rewardIntegral", 0));
                break;
            default:
                break;
        }
    }
}
