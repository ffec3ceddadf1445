/*
 * Caches supply videos in a cj_video folder under the app cache directory. Each file is named by
 * Utils2.md5 of its URL, so the same URL always maps to the same file. preload fetches the body on
 * an OkHttp background call into a .tmp file. It renames that file to the final name only after
 * the whole body is written, so getCacheFile(url).exists() tells SupplyVideoActivity whether to
 * play locally or stream. getInstance keeps one shared instance built from the first Context it
 * gets.
 */
package cj.mobile.video;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.Utils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the supply videos in the app's cache directory, one file per URL.
 */
public class VideoCacheFactory {
    public static VideoCacheFactory instance;
    public final File dir;

    public VideoCacheFactory(Context context) {
        dir = new File(context.getCacheDir(), "cj_video");
    }

    /**
     * Synchronized so racing first calls still build a single instance; the Context of later calls
     * is ignored.
     */
    public static synchronized VideoCacheFactory getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheFactory(context);
        }
        return instance;
    }

    /**
     * The cached file of url; it exists once preload has finished.
     */
    public File getCacheFile(String url) {
        return new File(dir, Utils2.md5(url));
    }

    /**
     * Downloads url in the background unless it is cached already.
     */
    public void preload(final String url) {
        final File file = getCacheFile(url);
        // A URL already cached costs no request.
        if (file.exists()) {
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        ApiService.createClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo("preload", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx response writes nothing, so the URL stays uncached and is streamed
                    // instead.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    Utils2.ensureDirectory(dir);
                    // Writing to a side file means the final name appears only through renameTo,
                    // after out is closed, so a partial download is never taken for a cached one.
                    File tmp = new File(dir, file.getName() + ".tmp");
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    tmp.renameTo(file);
                } finally {
                    // Runs on every path, including the early return for an unsuccessful response.
                    response.close();
                }
            }
        });
    }
}
