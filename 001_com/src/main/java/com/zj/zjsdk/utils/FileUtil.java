/*
 * Locates the plugin directory and fills files in it from app assets. getPlugDir builds the path
 * next to the app's files directory and falls back to the cache directory when the first one
 * cannot be created. copyPlugFile streams an asset into a target file in 4096-byte chunks and
 * closes both streams.
 */
package com.zj.zjsdk.utils;

import android.content.Context;

import com.zj.zjsdk.ZjSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 插件文件工具
 */
public class FileUtil {
    /**
     * 插件目录 "<data>/ZjSdk_ext"，与插件下载新版本时写入的目录相同
     */
    public static String getPlugDir(Context context) {
        // getFilesDir().getParent() is the app's data root, so the directory sits beside files/
        // rather than inside it; the name comes from ZjSdk's simple class name plus "_ext".
        File dir = new File(context.getFilesDir().getParent() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(context.getCacheDir() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
            // The returned path is used whether or not this mkdirs succeeds.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把 assets 里的插件拷贝到 file
     */
    public static void copyPlugFile(Context context, String assetName, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getApplicationContext().getAssets().open(assetName);
            // FileOutputStream truncates an existing file, so each copy replaces the earlier
            // contents.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // Unlike the input close, a failure here propagates as IOException to the caller.
            if (out != null) {
                out.close();
            }
        }
    }
}
