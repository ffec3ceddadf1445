// Stand-in for the Yuwan ("鱼玩") task SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

import com.standin.ad.StandIn;

public class YwSDK {
    public static final Companion Companion = new Companion();

    static String appId;
    static String appSecret;
    static String mediaUserId;
    static String oaid;

    public static final class Companion {
        private Companion() {
        }

        public void init(Application application, String secret, String id, String userId, String channel) {
            appSecret = secret;
            appId = id;
            mediaUserId = userId;
            StandIn.track(application);
        }

        public void refreshMediaUserId(String userId) {
            mediaUserId = userId;
        }

        public void refreshOaid(String id) {
            oaid = id;
        }
    }
}
