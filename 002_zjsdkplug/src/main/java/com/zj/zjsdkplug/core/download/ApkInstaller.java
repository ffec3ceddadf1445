package com.zj.zjsdkplug.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zj.zjsdkplug.util.Logger;

import java.io.File;

/**
 * 调起系统安装下载好的 apk
 */
public class ApkInstaller {

    /**
     * From Android 7 the apk is handed on through the app's FileProvider
     * (authority package name + ".fileprovider"), as a file URI may not leave the app there.
     */
    public static void install(Context context, String apkPath) {
        try {
            File apk = new File(apkPath);
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("Install", "install error", e);
        }
    }
}
