package com.kc.openset.n;

import com.kc.openset.core.AdConfig;

import java.security.MessageDigest;

/**
 * The key handed to onReward/onVideoEnd/onClose: md5 of the request id and the app key, which the
 * server that issued the request id can check.
 */
public class RewardUtil {

    public static String getRewardKey(String requestId) {
        try {
            // An unset app key is joined as the text "null". MD5 and UTF-8 always exist, so the
            // catch is not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest((requestId + AdConfig.appKey).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF and using "%02x" gives two lower-case hex digits per byte, so
                // the key is always 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getReward(String requestId) {
        return getRewardKey(requestId);
    }
}
