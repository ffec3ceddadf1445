/*
 * Has no splash network to load from. loadSplash keeps the container, reports the request and then
 * error 70003 under agency "xuefei", and calls onItemError and onerror so loading moves on.
 * isFileProviderValid checks the host's "<package>.fileprovider" authority, and destroy drops the
 * kept container.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.kc.openset.OSETListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;

import java.io.File;

/*
讯飞开屏。讯飞的SDK不在本工程内：OSETSDK 只在其类存在时打开 isLoadXF，否则本渠道报错并交给下一个渠道。
 */
public class XunfeiAdapter {
    public String appKey;
    public ViewGroup container;

    public boolean isFileProviderValid(Application application, File file) {
        try {
            FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);
            return true;
        } catch (Exception e) {
            AdLog.logError("initError", "请检查讯飞需要配置的fileprovider是否正确");
            return false;
        }
    }

    public void init(Application application, String appKey) {
        this.appKey = appKey;
        AdLog.logDebug("osetInit", "初始化讯飞完成");
    }

    public void loadSplash(Activity activity, String advertId, String requestId, String appKey, ViewGroup container,
                           OSETListener listener, SDKItemLoadListener loadListener) {
        // The container stays referenced until destroy sets it to null.
        this.container = container;
        // The agency string "xuefei" is also the prefix of the code passed to onItemError.
        AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "xuefei");
        report.event("request");
        report.error("70003", "讯飞SDK不可用");
        listener.onItemError("xuefei70003", "讯飞SDK不可用");
        loadListener.onerror();
    }

    public void destroy() {
        container = null;
    }
}
