package com.zj.zjsdkplug.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zj.zjsdkplug.util.Logger;

import java.io.File;

/**
 * 调起系统安装下载好的 apk
 */
public class ApkInstaller {

    public static void install(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer. Any failure is logged, not
            // thrown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("Install", "install error", e);
        }
    }
}
