/*
 * Holds the SDK's shared static state and works out a device id. getDeviceId first uses the first
 * line of the .cjdd file in external public storage. It falls back to the "random" entry in
 * SharedPreferences, and only then generates a new id from the current time plus ten random
 * letters. On every path the chosen id ends up in that preference. The file is written only when
 * it does not yet exist.
 */
package cj.mobile.net;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cj.mobile.text.TextBuilder;

public class DeviceInfo {
    public static String appId;
    public static String deviceId;
    public static int retryCount;
    public static boolean isReady = false;
    /**
     * A fixed pool of five threads, created when the class is loaded.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(5);

    public static boolean isDownloading = false;
    public static boolean isShowing = false;
    public static boolean isLoading = false;
    public static boolean isInitialized = false;
    public static boolean isFinished = false;
    public static String cachedDeviceId = "";
    public static String cachedAppKey = "";
    public static String cachedUserId = "";
    /**
     * Width in pixels that ConfirmDialog uses to size itself; it is 0 until set.
     */
    public static int screenWidth = 0;

    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Names a file called .cjdd at the top of shared external storage, the same path
        // Utils2.saveToFile writes.
        if (Environment.getExternalStoragePublicDirectory(".cjdd").exists()) {
            File deviceIdFile = Environment.getExternalStoragePublicDirectory(".cjdd");
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(deviceIdFile), "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String lineTxt = null;
                // Only the first line counts as the id. readLine returns null for an empty file,
                // which leads to the blank-id branch below.
                lineTxt = br.readLine();
                deviceId = lineTxt;
                isr.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A blank or unreadable file is treated like a missing one, so the stored preference
            // or a newly generated id is used.
            if (deviceId == null || deviceId.trim().equals("")) {
                if (!Utils2.getString2(context, "random").equals("")) {
                    deviceId = Utils2.getString2(context, "random");
                } else {
                    deviceId = generateDeviceId(context);
                }
            } else {
                // A usable id from the file overwrites the preference, so the file wins when both
                // exist and differ. This branch returns early without rewriting the file.
                Utils2.putString(context, "random", deviceId);
                return deviceId;
            }
        } else {
            if (!Utils2.getString2(context, "random").equals("")) {
                deviceId = Utils2.getString2(context, "random");
            } else {
                deviceId = generateDeviceId(context);
            }
        }

        // saveToFile writes only when the file is absent, so in the blank-file case the blank file
        // is left as it is.
        Utils2.saveToFile(deviceId);

        return deviceId;
    }

    /**
     * Replaces the preference, but the file is written only if it does not exist yet. When the
     * file already holds an id, getDeviceId keeps returning the file's id.
     */
    public static void saveDeviceId(Context context, String newDeviceId) {
        Utils2.putString(context, "random", newDeviceId);
        Utils2.saveToFile(newDeviceId);
    }

    public static String getToken() {
        return "YOUR_API_TOKEN";
    }

    public static String generateDeviceId(Context context) {
        // The id is the millisecond clock followed by ten letters, so a 13-digit clock value gives
        // a 23-character id.
        String deviceId_tmp = "" + System.currentTimeMillis();
        for (int j = 0; j < 10; j++) {
            // random lowercase letter
            char c = (char) (int) (Math.random() * 26 + 'a');
            deviceId_tmp = TextBuilder.from(deviceId_tmp).append(c).toString();
        }
        // Storing the id here lets getDeviceId find it in the preference next time.
        Utils2.putString(context, "random", deviceId_tmp);
        return deviceId_tmp;
    }
}
