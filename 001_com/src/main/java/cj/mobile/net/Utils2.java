/*
 * Static helpers for the SDK. Most read and write a private SharedPreferences file named "cj_sp"
 * plus the app's package name. That file holds string values, per-key index counters and a per-day
 * count. The rest write the device-id file on external storage, hash strings with MD5, convert
 * pixels to dp and check arguments. Each preferences helper returns 0, an empty string or nothing
 * when the context is null.
 */
package cj.mobile.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Date;

import cj.mobile.text.TextBuilder;

public class Utils2 {
    /**
     * Writes only when the file is missing, so an existing file is never overwritten and the first
     * id saved there stays. Errors are printed and logged, not thrown.
     */
    public static void saveToFile(String content) {
        File deviceIdFile = Environment.getExternalStoragePublicDirectory(".cjdd");
        try {
            if (!deviceIdFile.exists()) {
                deviceIdFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(deviceIdFile);
                // getBytes uses the default charset, while DeviceInfo reads the file back as
                // UTF-8. The letters and digits made by generateDeviceId encode the same in both.
                outputStream.write(content.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.logInfo("saveFile", e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logInfo("saveFile", e.getLocalizedMessage());

        }
    }

    public static int getDailyCount(Context context) {
        // Returns 0 for a null context, and also when no count is stored for today.
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(TextBuilder.from("cj_sp")
                .append(context.getPackageName())
                .toString(), Context.MODE_PRIVATE);
        Date date = new Date();
        // getYear counts from 1900, getMonth from 0, and getDate is the day of the month.
        String key = String.format("ym-%d-%d-%d", date.getYear(), date.getMonth(), date.getDate());
        return sp.getInt(key, 0);
    }

    public static int pxToDp(Context context, float pxValue) {
        // This divides px by density, so with density 3, 30 px gives 10 dp. The +0.5f rounds to
        // the nearest whole number.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getIndex(Context context, String index) {
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(TextBuilder.from("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        // Keys get the suffix "index", so getIndex(ctx, "a") reads key aindex, the same key
        // putIndex(ctx, "a", n) writes.
        return sp.getInt(index + "index", 0);
    }

    /**
     * Returns obj unchanged, so the check can be used inline in an expression.
     */
    public static <T> T requireNonNull(T obj, final String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String md5(final String s) {
        // Null and empty input both return an empty string instead of a hash.
        if (s == null) return "";
        if ("".equals(s)) return "";
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the default charset, so the hash of non-ASCII text depends on that
            // charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Bytes below 16 get a leading zero, so each byte becomes two hex digits (0x0a becomes
            // 0a) and the result always has 32 characters.
            for (int i = 0; i < messageDigest.length; i++) {
                int number = messageDigest[i] & 0xFF; // Needed to unsigned it
                // first!!!
                if (number < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(number));
            }
            return hexString.toString();
        } catch (Exception e) {
            // Java platforms are required to provide MD5, so this wrapping of the checked
            // exception is not expected to run.
            throw new RuntimeException(e);
        }
    }


    public static void putIndex(Context context, String index, int indexValue) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(TextBuilder.from("cj_sp")
                .append(context.getPackageName())
                .toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(index + "index", indexValue);
        // commit writes synchronously, so the caller blocks until the preference file is saved.
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(TextBuilder.from("cj_sp")
                .append(context.getPackageName())
                .toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns normally if the path is already a directory or can be created with its parents.
     * Throws IOException if the path is an existing file or if mkdirs fails.
     */
    public static void ensureDirectory(File directory) throws IOException {
        final String MSG_DIRECTORY_NOT_CREATED = "Directory %s can't be created";
        final String MSG_FILE_WRONG_DIRECTORY = "File %s is not directory!";
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException(String.format(MSG_FILE_WRONG_DIRECTORY, directory));
            }
        } else {
            if (!directory.mkdirs()) {
                throw new IOException(String.format(MSG_DIRECTORY_NOT_CREATED, directory.getAbsolutePath()));
            }
        }
    }

    /**
     * Throws IllegalArgumentException with the message when expression is false.
     */
    public static void checkArgument(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static String getString2(Context context, String key) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(TextBuilder.from("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which DeviceInfo.getDeviceId treats as no stored
        // id.
        return sp.getString(key, "");
    }
}
