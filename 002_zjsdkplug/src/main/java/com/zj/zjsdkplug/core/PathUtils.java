/*
 * Returns the absolute path of a "download" folder. It prefers the app's external files area,
 * falls back to internal files when that is unavailable, and creates the folder if it is missing.
 */
package com.zj.zjsdkplug.core;

import android.content.Context;

import java.io.File;

/**
 * 下载目录
 */
public class PathUtils {

    public static String getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
