/*
 * The cache file name is the MD5 hex of the URL as passed in, so getProxyUrl and name must agree
 * on that key. When no file exists, getProxyUrl starts a background download and returns the
 * resolved network URL at once. The download is written to a temporary file and renamed only after
 * the whole body has been written, so the existence check in getProxyUrl sees only finished
 * downloads.
 */
package com.kc.openset.videocache;

import android.content.Context;

import com.kc.openset.core.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video cache: a video that was downloaded before plays from its file, any other plays from the
 * network while it is being saved for the next time.
 */
public class VideoCacheProxy {
    /**
     * Folder under the app cache dir; the constructor does not create it, and cache creates it on
     * the first successful response.
     */
    public final File dir;

    public VideoCacheProxy(Context context) {
        dir = new File(context.getCacheDir(), "oset_video");
    }

    public String getProxyUrl(String url) {
        // Keyed by the original URL, not the resolved one, so the same input URL maps to the same
        // file name every time.
        File file = new File(dir, name(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // Queues the download and returns immediately; meanwhile the caller plays from the
        // network.
        cache(HttpClient2.resolve(url), file);
        return HttpClient2.resolve(url);
    }

    public final void cache(String url, final File file) {
        HttpClient2.client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply or a folder that cannot be created leaves no file, so the
                    // next getProxyUrl call for this URL queues the download again.
                    if (!response.isSuccessful() || (!dir.exists() && !dir.mkdirs())) {
                        return;
                    }
                    // Writing to a .download sibling and renaming afterwards keeps a half-written
                    // file from ever carrying the final name.
                    File tmp = new File(dir, file.getName() + ".download");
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
                    // Closing in finally releases the connection on the early return and on a read
                    // or write error.
                    response.close();
                }
            }
        });
    }

    /**
     * MD5 over the UTF-8 bytes, rendered as 32 lowercase hex digits.
     */
    public static String name(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                // Masking with 0xFF maps the signed byte into 0..255 before formatting, e.g. byte
                // -1 becomes 255 and prints as ff.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
