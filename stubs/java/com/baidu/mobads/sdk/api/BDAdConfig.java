// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static String appsid;

    private final Context context;
    private final String appId;

    private BDAdConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void init() {
        appsid = appId;
        com.standin.ad.StandIn.track(context);
    }

    static String appsid() {
        return appsid;
    }

    public static class Builder {
        private String appsid;
        private boolean https;
        private BDDialogParams dialogParams;

        public Builder setAppsid(String id) {
            appsid = id;
            return this;
        }

        public Builder setHttps(boolean b) {
            https = b;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            dialogParams = params;
            return this;
        }

        /**
         * This stub's build ignores the https flag and dialog params, unlike the Baidu builder,
         * which applies them.
         */
        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, appsid);
        }
    }
}
