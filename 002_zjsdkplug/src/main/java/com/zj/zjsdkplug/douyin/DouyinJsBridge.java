/*
 * Exposes two methods to WebView JavaScript that open a URL through an Activity intent: one starts
 * the intent directly on the calling thread and the other posts it to the UI thread.
 */
package com.zj.zjsdkplug.douyin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zj.zjsdkplug.util.Logger;

public class DouyinJsBridge {
    private static final String TAG = "DYJsImpl";
    private final Activity activity;

    public DouyinJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void lanuchMiniProgram(final String url) {
        Logger.logChunked(TAG, "launchMiniProgram: " + url);
        // An empty url does nothing; the intent has data and the browsable category but no action.
        if (url.length() != 0) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                this.activity.startActivity(intent);
            } catch (Throwable e) {
                // A start failure is only passed to the logger, so the page gets no result.
                Logger.logWarningTraceIfDebug(DouyinJsBridge.TAG, e);
            }
        }

    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        Logger.logChunked(TAG, "openBrowser: " + url);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The checks run inside the posted Runnable, so an empty or null url is
                    // skipped on the UI thread; failures are logged, not rethrown.
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(268435456);
                        DouyinJsBridge.this.activity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    Logger.logWarningTraceIfDebug(DouyinJsBridge.TAG, e);
                }

            }
        });
    }
}
