/*
 * Opens a URL in ZjGameActivity, passing the URL, the slot id and, when a user is given, the
 * user's fields as intent extras.
 */
package com.zj.zjsdkplug.core.web;

import android.content.Context;
import android.content.Intent;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.ZjGameActivity;
import com.zj.zjsdkplug.util.ActivityLauncher;

/**
 * 在插件网页页（ZjGameActivity，带 JS 桥）中打开链接
 */
public class WebLauncher {

    public static void open(Context context, ZjUser user, String url, String slotId, String extra) {
        // A null context or a null or empty URL starts nothing and gives no error.
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ZjGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("adId", slotId);
        if (user != null) {
            intent.putExtra("uId", user.userID);
            intent.putExtra("uName", user.userName);
            intent.putExtra("uAvatar", user.userAvatar);
            intent.putExtra("uIntegral", user.userIntegral);
            intent.putExtra("deviceid", user.deviceid);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.startActivity(context, intent);
    }
}
