// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.bean;

public class VoiceConfig {
    private String appId;
    private String appSecret;
    private boolean debug;
    private boolean showToast;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final VoiceConfig config = new VoiceConfig();

        public Builder appId(String id) {
            config.appId = id;
            return this;
        }

        public Builder appSecret(String secret) {
            config.appSecret = secret;
            return this;
        }

        public Builder debug(boolean b) {
            config.debug = b;
            return this;
        }

        public Builder showToast(boolean b) {
            config.showToast = b;
            return this;
        }

        public VoiceConfig build() {
            return config;
        }
    }
}
