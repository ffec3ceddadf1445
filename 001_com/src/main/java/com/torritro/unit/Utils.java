/*
 * Collects helpers for the status bar, request signing, lenient number parsing, asset reading,
 * ids, time formatting and phone masking. Signing runs in three steps: toUpperKey upper-cases the
 * parameter names into a sorted map, getSign joins that map into KEY=value pairs, and yanzheng
 * supplies the key suffix added after them.
 */
package com.torritro.unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 公共工具方法
 */
public class Utils {
    /** 签名密钥，拼在参数串之后再做MD5 */
    private static final String SIGN_KEY = "torritro";

    /**
     * 沉浸式状态栏：内容延伸到状态栏下，状态栏透明
     */
    public static void fullScreen(Activity activity) {
        // API 21 and up get a transparent status bar drawn by the app, with content laid out
        // beneath it. Older versions fall back to the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 参数名转大写，按名排序
     */
    public static Map<String, String> toUpperKey(Map<String, ?> map) {
        // TreeMap keeps keys in natural string order, which fixes the order getSign joins them in,
        // and null values become empty strings. Two keys that differ only in case collapse into
        // one entry, and the one iterated later wins.
        Map<String, String> result = new TreeMap<String, String>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.put(entry.getKey().toUpperCase(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return result;
    }

    /**
     * 拼接签名串：KEY1=value1&KEY2=value2...
     */
    public static String getSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Example: toUpperKey of {b=1, a=null} gives {A=, B=1}, which joins to "A=&B=1". An
            // empty map gives "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 签名验证串（密钥）
     */
    public static String yanzheng() {
        return "&KEY=" + SIGN_KEY;
    }

    public static String nullToempty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Tries int first, then a double truncated toward zero: "12.7" gives 12, "-3.9" gives -3, and
     * "3000000000" saturates to 2147483647. Null, empty or unparseable text returns the default.
     */
    public static int convertToInt(String number, int defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(number.trim());
            } catch (Exception e1) {
                return defaultValue;
            }
        }
    }

    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(number.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 读取assets下的文本文件，读不到返回""
     */
    public static String getJson(Context context, String fileName) {
        // Any failure, including a missing asset, returns "", so an empty file and a failed read
        // look the same.
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMyUUID() {
        // The 36-character UUID form minus its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 时间戳（秒或毫秒）转 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(long stamp) {
        // Values below 100000000000 are taken as seconds and scaled, so 1 becomes 1000 ms. The
        // result uses the device's default time zone.
        if (stamp < 100000000000L) {
            stamp = stamp * 1000;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(stamp));
    }

    /**
     * 手机号中间四位显示为****
     */
    public static String changPhoneNumber(String phone) {
        // A null value or one shorter than 11 characters is returned unchanged. Otherwise
        // characters 4 to 7 are replaced, so "ABCDEFGHIJK" becomes "ABC****HIJK", and any
        // characters past the eleventh are kept.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
