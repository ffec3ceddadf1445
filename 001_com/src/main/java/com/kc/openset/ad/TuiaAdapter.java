/*
 * Never loads a splash. loadSplash reports the request, then at once reports error 70003 and
 * passes "tuia70003" to onItemError and onerror so the next network is tried. init only keeps the
 * key and the secret.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.kc.openset.OSETListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;

/*
推啊开屏。推啊的SDK不在本工程内：OSETSDK 只在其类存在时打开 isLoadALI，否则本渠道报错并交给下一个渠道。
 */
public class TuiaAdapter {
    public String appKey;
    public String appSecret;

    public void init(Application application, String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        AdLog.logDebug("osetInit", "初始化推啊完成");
    }

    public void loadSplash(Activity activity, String advertId, String requestId, ViewGroup container, String key,
                           OSETListener listener, SDKItemLoadListener loadListener) {
        // Type 0 and agency "tuia" tag the reports. The request event goes out before the error,
        // so each attempt is counted.
        AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "tuia");
        report.event("request");
        report.error("70003", "推啊SDK不可用");
        listener.onItemError("tuia70003", "推啊SDK不可用");
        loadListener.onerror();
    }
}
