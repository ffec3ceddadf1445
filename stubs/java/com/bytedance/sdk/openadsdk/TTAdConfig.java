// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String appName;
    private String data;
    private boolean debug;
    private TTCustomController customController;

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String id) {
            config.appId = id;
            return this;
        }

        public Builder appName(String name) {
            config.appName = name;
            return this;
        }

        /**
         * These five builder options ignore their arguments here, so they are not kept in the
         * built config.
         */
        public Builder useTextureView(boolean b) {
            return this;
        }

        public Builder allowShowNotify(boolean b) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder supportMultiProcess(boolean b) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder debug(boolean b) {
            config.debug = b;
            return this;
        }

        public Builder customController(TTCustomController c) {
            config.customController = c;
            return this;
        }

        public Builder data(String d) {
            config.data = d;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
