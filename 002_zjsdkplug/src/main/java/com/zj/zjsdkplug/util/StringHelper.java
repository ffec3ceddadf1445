/*
 * Static string helpers: case-insensitive counting, MD5 and SHA-256 hex digests of UTF-8 text,
 * null and blank checks, and a key-sorted, URL-encoded query string. The digest and query helpers
 * log failures and do not throw.
 */
package com.zj.zjsdkplug.util;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StringHelper {
    public static int countOccurrences(String str, String sub) {
        int val = 0;

        int src_len = str.length();
        int sub_len = sub.length();

        if (sub_len > src_len) {
            return 0;
        }

        int lastIndex = 0;
        do {
            // Both strings are lowercased, so the match ignores case.
            lastIndex = str.toLowerCase().indexOf(sub.toLowerCase(), lastIndex);
            if (lastIndex == -1) {
                break;
            } else {
                // Moving past the whole match counts only non-overlapping hits, so "aaaa" with
                // "aa" gives 2, not 3.
                lastIndex += sub_len;
                val += 1;
            }
        } while (true);
        return val;
    }

    public static String md5(String src) {
        String ret = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] input = src.getBytes(StandardCharsets.UTF_8);
            messageDigest.update(input);
            StringBuilder buf = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // Masking with 0xff and padding to two digits gives 32 lowercase hex characters
                // for the 16-byte digest.
                buf.append(String.format("%02x", b & 0xff));
            }
            ret = buf.toString();
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Str", "MD5 error", ex);
        }
        return ret;
    }

    public static String nullToEmpty(String src) {
        return src == null ? "" : src;
    }

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String buildQueryString(String tag, Map<String, String> params) {
        String strParams = null;
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
            // Sorting by key makes the output order the same for equal maps whatever their
            // iteration order.
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> entry : entries) {
                // Entries whose key or value is null or blank are left out entirely.
                if (!StringHelper.isNotBlank(entry.getKey())
                        || !StringHelper.isNotBlank(entry.getValue())) {
                    continue;
                }
                String key = entry.getKey();
                String val = entry.getValue();

                // Only the value is URL-encoded, and a space becomes "+". So {b:"x y", a:"1"}
                // gives "a=1&b=x+y".
                val = TextUtils.isEmpty(val) ? "" : URLEncoder.encode(val, "utf-8");

                buf.append(key).append("=").append(val).append("&");
            }
            strParams = buf.toString();
            // Removes the trailing "&". If every entry is skipped the result is "", but an
            // exception before this assignment leaves it null.
            if (!strParams.isEmpty()) {
                strParams = strParams.substring(0, strParams.length() - 1);
            }
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug(tag, "on error", ex);
        }
        return strParams;
    }

    //32-bytes
    public static String sha256(String src) {
        String ret = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(src.getBytes(StandardCharsets.UTF_8));
            ret = toHex(md.digest());
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Str", "SHA-256 error", ex);
        }

        return ret;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder();
        for (byte aByte : bytes) {
            String part = Integer.toHexString(aByte & 0xFF);
            // Pads single-digit bytes such as 0x0a to "0a", so each byte takes two characters: 64
            // for SHA-256.
            if (part.length() == 1) {
                buff.append("0");
            }
            buff.append(part);
        }
        return buff.toString();
    }
}
