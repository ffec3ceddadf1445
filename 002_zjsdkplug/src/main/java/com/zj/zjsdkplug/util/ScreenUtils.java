/*
 * Converts between dp and px using the display density, and reads the screen size in pixels. The
 * Context and Activity overloads all reduce to dpToPx(float, float) or pxToDp(float, int).
 */
package com.zj.zjsdkplug.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp(Context context, int dp) {
        return dpToPx(density(context), dp);
    }

    public static int dp2px(Activity activity, float dp) {
        return dpToPx(density(activity), dp);
    }

    public static int dpToPx(Activity activity, int dp) {
        return dpToPx(density(activity), dp);
    }

    public static int dpToPx(float density, float dp) {
        // Adding 0.5 before truncating rounds to nearest for non-negative values. For example, 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Activity activity, int px) {
        return pxToDp(density(activity), px);
    }

    public static int pxToDp(float density, int px) {
        // A density of zero or less is treated as 1, so the division cannot fail. For example, 100
        // px at density 3 gives 33.33 + 0.5, truncated to 33.
        return (int) (px / (density <= 0 ? 1 : density) + 0.5f);
    }

    /**
     * 把按设计稿（像素）给出的尺寸换算为当前屏幕的 dp
     */
    public static int scalePx(float density, int px) {
        return pxToDp(density, px);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenWidth((Context) activity);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 横幅宽度：容器宽度，不超过屏幕宽度
     */
    public static int getBannerWidth(Activity activity, int containerWidth) {
        int screenWidth = getScreenWidth(activity);
        // A container width of zero or less falls back to the screen width. A wider container is
        // capped; for example, 1200 on a 1080 px wide screen gives 1080.
        return containerWidth > 0 ? Math.min(containerWidth, screenWidth) : screenWidth;
    }
}
