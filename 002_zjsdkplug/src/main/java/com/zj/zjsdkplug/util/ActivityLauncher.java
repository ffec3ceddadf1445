/*
 * Sends activity launches through ZjCompatExtActivity, carrying the intended class in the
 * "className" extra and an optional theme in "themeName". Static methods rewrite a caller's intent
 * and pass a string theme; instance methods build a new intent and pass an int theme.
 */
package com.zj.zjsdkplug.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zj.zjsdk.activity.ZjCompatExtActivity;

public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        startActivityWithTheme(context, intent, null);
    }

    public static void startActivityWithTheme(Context context, Intent intent, String theme) {
        // Read the original component before setComponent replaces it, or the target class name
        // would be lost.
        if (intent.getComponent() != null) {
            intent.putExtra("className", intent.getComponent().getClassName());
        }
        intent.setComponent(new ComponentName(context, ZjCompatExtActivity.class));
        if (theme != null) {
            intent.putExtra("themeName", theme);
        }
        context.startActivity(intent);
    }

    public void startWithClassName(Context ctx, String optClazz) {
        startWithClassNameAndTheme(ctx, optClazz, -1);
    }

    public void startWithClassNameAndTheme(Context ctx, String optClazz, int theme) {
        Intent intent = new Intent(ctx, ZjCompatExtActivity.class);
        intent.putExtra("className", optClazz);
        // Only positive theme ids are added, so the -1 passed by startWithClassName adds no extra.
        if (theme > 0) {
            intent.putExtra("themeName", theme);
        }
        ctx.startActivity(intent);
    }

}
