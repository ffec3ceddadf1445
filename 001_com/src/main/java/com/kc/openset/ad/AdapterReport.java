package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;

/**
 * The reports of one load of one network adapter (GdtAdapter, ChuanshanjiaLoader, KuaishouAdapter,
 * OpenDspAdapter), sent the way SigmobAdManager's tasks send theirs: type 0 splash, 3 full video,
 * 4 reward, 5 information.
 */
public class AdapterReport {
    public final Activity activity;
    public final String requestId;
    public final String advertId;
    public final int type;
    public final String agency;

    public AdapterReport(Activity activity, String requestId, String advertId, int type, String agency) {
        this.activity = activity;
        this.requestId = requestId;
        this.advertId = advertId;
        this.type = type;
        this.agency = agency;
    }

    /**
     * request, request_success, imp, click or close
     */
    public void event(String name) {
        // The event name is the last path segment of the track URL.
        HttpClient2.sendEvent("http://track.adserver.example/track/event/" + name, activity, requestId, advertId, type, agency);
    }

    public void error(Object code, String message) {
        // code is sent as text, so int and string codes both work.
        HttpClient2.sendErrorEvent("http://track.adserver.example/error/log", activity, requestId, advertId, type, agency, String.valueOf(code));
        AdLog.logError("adError", agency + ":" + code + "---message:" + message);
    }

    /**
     * Reward input at show, when the front asked for verification.
     */
    public void rewardInput(boolean verify, String userId) {
        // Nothing is sent unless verify. userId is appended only when non-empty, giving
        // requestId?userId=u1 for userId u1.
        if (verify) {
            String data = requestId;
            if (userId != null && !userId.equals("")) {
                data = data + "?userId=" + userId;
            }
            HttpClient2.sendGet("https://api.adserver.example/reward/input/", data);
        }
    }

    /**
     * Server-side reward when the front asked for it.
     */
    public void reward(boolean serviceReward, String userId) {
        // userId is passed as given, even when null or empty.
        if (serviceReward) {
            HttpClient2.reportReward(userId, requestId);
        }
    }

    public void runOnUi(Runnable runnable) {
        // Runs on the main thread of the load's activity.
        activity.runOnUiThread(runnable);
    }
}
