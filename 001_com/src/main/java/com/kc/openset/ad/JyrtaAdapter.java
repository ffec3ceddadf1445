/*
 * Loads a splash ad through RtaSplashAd and maps its four callbacks onto report events, the
 * caller's OSETListener and the SDKItemLoadListener.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.OSETListener;
import com.kc.openset.l.RtaSplashAd;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.rta.RTAListener;

/*
jyrta 开屏：由 RtaSplashAd 加载展示
 */
public class JyrtaAdapter {
    public RtaSplashAd splashAd;

    public void loadSplash(Activity activity, String advertId, String requestId, ViewGroup container, String appKey,
                           final OSETListener listener, final SDKItemLoadListener loadListener) {
        // Splash kind code 0, as in the other adapters.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "jyrta");
        report.event("request");
        splashAd = new RtaSplashAd();
        // RTAListener has no separate load callback, so onShow reports request_success and imp
        // together and also tells loadListener the load succeeded.
        splashAd.load2(activity, container, appKey, advertId, new RTAListener() {
            @Override
            public void onShow() {
                report.event("request_success");
                report.event("imp");
                loadListener.onLoad("jyrta");
                listener.onShow();
            }

            @Override
            public void onClick() {
                report.event("click");
                listener.onClick();
            }

            @Override
            public void onClose() {
                report.event("close");
                listener.onClose();
            }

            @Override
            public void onError(String code, String message) {
                report.error(code, message);
                // The caller sees the code prefixed with jyrta, so code 404 arrives as jyrta404.
                listener.onItemError("jyrta" + code, message);
                loadListener.onerror();
            }
        });
    }
}
