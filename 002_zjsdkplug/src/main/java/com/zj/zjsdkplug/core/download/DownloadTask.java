/*
 * Downloads a URL into a directory on a caller-supplied Executor and reports the outcome on the
 * Android main thread through DownloadCallback. One background Runnable fixes the .apk file name,
 * streams the HTTP body into the file, then posts a second Runnable to the main Looper. That
 * Runnable calls downloadSucceed with the absolute path, or downloadFailure with the bare file
 * name. A task is built with callback, url, name and dir, and does nothing until executeOnExecutor
 * is called.
 */
package com.zj.zjsdkplug.core.download;

import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * 下载 apk 到指定目录，完成后在主线程回调
 */
public class DownloadTask {
    public interface DownloadCallback {
        void downloadFailure(String apkNameWithExtension);
        void downloadSucceed(String apkAbsolutePath);
    }

    private final DownloadCallback callback;
    private final String url;
    private final String name;
    private final String dir;

    public DownloadTask(DownloadCallback callback, String url, String name, String dir) {
        this.callback = callback;
        this.url = url;
        this.name = name;
        this.dir = dir;
    }

    public void executeOnExecutor(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Appends .apk unless the name already ends with it, so "game" becomes "game.apk";
                // a null name becomes "null.apk" through string concatenation.
                final String fileName = name != null && name.endsWith(".apk") ? name : name + ".apk";
                File file = new File(dir, fileName);
                boolean ok = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any status other than 200 leaves ok false, so the callback gets
                    // downloadFailure and no file is written.
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                        }
                        ok = true;
                    }
                } catch (Throwable e) {
                    // Exceptions from connecting, reading or writing are only logged here and turn
                    // into a failure callback below.
                    Logger.logErrorWithTrace("Download", "download error", e);
                }
                final boolean success = ok;
                final String path = file.getAbsolutePath();
                // The result is copied into finals and delivered on the main thread, so callbacks
                // may touch UI; a null callback simply drops the result there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.downloadSucceed(path);
                        } else {
                            callback.downloadFailure(fileName);
                        }
                    }
                });
            }
        });
    }
}
