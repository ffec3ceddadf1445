// Stand-in for the iBookStar "YM" (聚力阅盟) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.iBookStar.views;

import android.content.Context;

import com.iBookStar.YmLoadManager;
import com.standin.ad.StandIn;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();
    private static String appId;
    private static String outUserId;
    private static MNovelTaskObserver taskObserver;
    private static int titleBarBgColor;
    private static int titleBarTextColor;

    public static void initNovel(Context context, String id) {
        appId = id;
        StandIn.track(context);
    }

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "3.0-standin";
    }

    public static void setOutUserId(String id) {
        outUserId = id;
    }

    public static void setNovelTaskObserver(MNovelTaskObserver o) {
        taskObserver = o;
    }

    public static void setTitleBarColors(int bg, int text) {
        titleBarBgColor = bg;
        titleBarTextColor = text;
    }

    /** Opens the reader: a plain page; leaving it counts as a finished reading task. */
    public static void openReader() {
        StandIn.play(StandIn.topActivity(), "小说阅读", null, null, new Runnable() {
            @Override
            public void run() {
                if (taskObserver != null) taskObserver.onTaskComplete();
            }
        });
    }

    public interface MNovelTaskObserver {
        void onTaskComplete();
    }
}
