/*
 * Drives IBXSdk in two steps: initSdk registers the Application with debug and logging on, and
 * launchSdk then initialises it with the app key, game id and secret, using IBXSdk's stored
 * Application, and starts it from the activity.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;

import com.aiyingli.ibxmodule.IBXSdk;

public class SdkInitializer {
    public void initSdk(final Application activity) {
        IBXSdk.getInstance().initApplication(activity);
        IBXSdk.getInstance().setDebug(true);
        IBXSdk.getInstance().showLog(true);
    }


    public void launchSdk(final Activity activity, String appKey, String h5GameId, String appSecret) {
        IBXSdk.getInstance().init(IBXSdk.getApplication(), appKey, h5GameId, appSecret).
                start(activity);
    }

}
