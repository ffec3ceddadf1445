// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int orientation;
    private String userID;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String id) {
            slot.codeId = id;
            return this;
        }

        /**
         * This setter and setImageAcceptedSize ignore their arguments in this stub.
         */
        public Builder setSupportDeepLink(boolean b) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int n) {
            slot.adCount = n;
            return this;
        }

        public Builder setOrientation(int o) {
            slot.orientation = o;
            return this;
        }

        public Builder setUserID(String id) {
            slot.userID = id;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
