// Stand-in for the aiyingli IBX H5 game/task module: start() opens a plain page.
package com.aiyingli.ibxmodule;

import android.app.Activity;
import android.app.Application;

import com.standin.ad.StandIn;

public class IBXSdk {
    private static final IBXSdk INSTANCE = new IBXSdk();
    private static Application application;

    private boolean debug;
    private boolean log;
    private String appKey;
    private String gameId;
    private String appSecret;

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return application;
    }

    public void initApplication(Application app) {
        application = app;
    }

    public void setDebug(boolean b) {
        debug = b;
    }

    public void showLog(boolean b) {
        log = b;
    }

    public IBXSdk init(Application app, String key, String id, String secret) {
        if (app != null) application = app;
        appKey = key;
        gameId = id;
        appSecret = secret;
        return this;
    }

    public void start(Activity activity) {
        StandIn.play(activity, "H5 游戏 " + (gameId == null ? "" : gameId), null, null, null);
    }
}
