/*
 * Lets page script download and install APKs and check for or launch other apps. downloadApk runs
 * a DownloadTask on the shared SdkConfig2 executor into the PathUtils download path, and the task
 * reports back through downloadSucceed or downloadFailure, which start installation and send
 * apkDownloadSucceed or apkDownloadFailure to the callback zjJSAppSdkCallBack. Launching uses the
 * launcher intent, an explicit component or a URI.
 */
package com.zj.zjsdkplug.js;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zj.zjsdk.api.i.IJSAppSdk;
import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.core.PathUtils;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.core.download.ApkInstaller;
import com.zj.zjsdkplug.core.download.DownloadTask;

public class ZjJSAppSdk extends BaseJsBridge implements IJSAppSdk, DownloadTask.DownloadCallback {

    public ZjJSAppSdk() {
        this.callbackName = "zjJSAppSdkCallBack";
    }

    //这里检测是否有存储写入权限
    private boolean checkStoragePermission() {
        // Below API 23 this returns true with no check. When the permission is missing, it is
        // requested with code 1 and false returned, so downloadApk drops that call and the page
        // must call again after the grant.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.context.checkPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()
            ) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) this.context).requestPermissions(
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                flag = false;
            }
        }


        return flag;
    }

    private boolean isAppInstalled(String pkgName) {
        boolean installed = false;
        PackageInfo packageInfo = null;
        // A missing package throws NameNotFoundException, which is logged and leaves the result
        // false.
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logVerboseWithTag(
                    "WakeApp", "NameNotFoundException error '" + pkgName + "'");
        }
        if (packageInfo != null) {
            installed = true;
        }
        return installed;
    }

    @JavascriptInterface
    public void downloadApk(String name, String url) {
        if (checkStoragePermission()) {
            String file = PathUtils.getDownloadPath(this.context);
            DownloadTask downloadTask = new DownloadTask(this, url, name, file);
            downloadTask.executeOnExecutor(SdkConfig2.getExecutor());
        }
    }

    /**
     * 下载apk失败回调
     */
    @Override
    public void downloadFailure(String apkNameWithExtension) {
        executeCallBack("apkDownloadFailure", "");
    }

    /**
     * 下载apk成功回调
     */
    @Override
    public void downloadSucceed(String apkAbsolutePath) {
        // Installation starts only for a non-null path; apkDownloadSucceed is sent in both cases.
        if (apkAbsolutePath != null) {
            ApkInstaller.install(this.context, apkAbsolutePath);
        }
        executeCallBack("apkDownloadSucceed", "");
    }

    @JavascriptInterface
    public boolean hasInstallApk(String pkgName) {
        return isAppInstalled(pkgName);
    }

    @JavascriptInterface
    public void wakeAppByPkgName(String pkgName, String activityName) {
        boolean checkApkExist = isAppInstalled(pkgName);
        if (checkApkExist) {
            // An empty activity name uses the package's launcher intent, starting nothing if it
            // has none; a named activity gets an explicit MAIN intent, and since that
            // startActivity is not wrapped, a wrong name throws ActivityNotFoundException to the
            // caller.
            if (TextUtils.isEmpty(activityName)) {
                Intent launcher = this.context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (launcher != null) {
                    this.context.startActivity(launcher);
                }
            } else {
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.setComponent(new ComponentName(pkgName, activityName));
                this.context.startActivity(launchIntent);
            }
        }
    }

    @JavascriptInterface
    public void wakeAppBySchema(String schema) {
        if (StringHelper.isNotBlank(schema)) {
            Intent launch = new Intent();
            launch.setData(Uri.parse(schema));
            // NEW_TASK lets the launch start from a non-Activity context; a URI no app handles
            // throws, which is caught and logged.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.context.startActivity(launch);
            } catch (Throwable e) {
                Logger.logWarningTraceIfDebug("WakeApp", e);
            }
        }
    }
}
