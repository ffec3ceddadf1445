/*
 * Copies a bundled asset byte for byte into a file, logging any I/O failure instead of throwing
 * it.
 */
package com.zj.zjsdkplug.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    /**
     * 从assets目录中复制某文件内容
     *
     * @param context   上下文
     * @param assetName assets 中的文件路径
     * @param file      将要保存的文件
     */
    public static void copyAssetToFile(Context context, String assetName, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // A missing asset throws IOException here, before the output file is created.
            inputStream = context.getApplicationContext().getAssets().open(assetName);
            // FileOutputStream creates or truncates the target, so an existing file is
            // overwritten.
            outputStream = new FileOutputStream(file.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB at a time until read returns -1; writing only len bytes keeps a short
            // last read, such as 300 bytes, from adding stale buffer data.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.logErrorWithTrace("getAssets", "IOException", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.logErrorWithTrace("getAssets", "finally error", e);
            }
        }
    }

}
