/*
 * Builds the display parameters for a reward video from launch Intent extras. The ad type, video
 * path and click url are copied as given, a skip countdown is parsed only for type 0, and fixed
 * promotional texts are filled in. Any failure, including a blank path, is logged in fromIntent
 * and turns into a null result instead of an exception.
 */
package com.zj.zjsdkplug.a.c.reward;

import android.content.Intent;

import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

public class RewardParams {
    public int adType;
    public String videoPath;
    public String url;
    public int skipDuration;
    public int skipLimit;

    public String title;
    public String description;
    public String buttonText;

    private static RewardParams create(int type, String path, String url, String duration) {
        RewardParams params = new RewardParams();
        params.adType = type;
        params.videoPath = path;
        params.url = url;

        // Only type 0 gets skip values; any other type leaves skipLimit and skipDuration at 0.
        if (type == 0) {
            params.skipLimit = 9;
            // Clamp to 0..9; falls back to 9 when the value can't be parsed
            int pos = 9;
            // Example: "15" gives 15 then min gives 9, "-3" gives 0, and "abc" or null makes
            // parseInt throw, so pos keeps its 9.
            try {
                pos = Integer.parseInt(duration);
                pos = Math.min(pos, 9);
                pos = Math.max(0, pos);
            } catch (Throwable ignored) {
            }
            params.skipDuration = pos;
        }

        // A blank path throws here after the other fields are already set; fromIntent catches it
        // and returns null.
        if (StringHelper.isNotBlank(path)) {
            params.initTexts();
        } else {
            throw new IllegalArgumentException("path[" + path + "]illegal");
        }

        return params;
    }

    /**
     * Returns null when the intent is null, the path is blank or reading any extra throws, so
     * callers must handle a null result.
     */
    public static RewardParams fromIntent(Intent intent) {
        try {
            return create(intent.getIntExtra("adType", 0),
                    intent.getStringExtra("videoPath"),
                    intent.getStringExtra("url"),
                    intent.getStringExtra("lvSd"));
        } catch (Throwable ex) {
            Logger.logErrorWithTrace("VideoView", "getExtra error", ex);
        }

        return null;
    }

    private void initTexts() {
        title = "今日红包";
        description = "限时领取,金额随机";
        buttonText = "立即领取";
    }
}
