/*
 * Opens a clicked ad's landing URL through WebLauncher, passing empty strings for its last two
 * arguments.
 */
package com.zj.zjsdkplug.core.click;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.web.WebLauncher;

/**
 * 广告点击：打开落地页
 */
public class ClickActionHandler {

    public static void openUrl(Activity activity, ZjUser user, String url) {
        WebLauncher.open(activity, user, url, "", "");
    }
}
