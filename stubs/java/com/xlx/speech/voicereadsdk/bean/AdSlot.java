// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    private String userId;
    private String mediaUserId;
    private String resourceId;
    private String nickname;

    public String getMediaUserId() {
        return mediaUserId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setUserId(String id) {
            slot.userId = id;
            return this;
        }

        public Builder mediaUserId(String id) {
            slot.mediaUserId = id;
            return this;
        }

        public Builder resourceId(String id) {
            slot.resourceId = id;
            return this;
        }

        public Builder nickname(String name) {
            slot.nickname = name;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
