// Stand-in for the iBookStar "YM" (聚力阅盟) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.iBookStar;

public class YmScene {
    private String posId;
    private String thirdUserId;

    public String getPosId() {
        return posId;
    }

    public static class Builder {
        private final YmScene scene = new YmScene();

        public Builder setPosId(String id) {
            scene.posId = id;
            return this;
        }

        public Builder setThirdUserId(String id) {
            scene.thirdUserId = id;
            return this;
        }

        public YmScene build() {
            return scene;
        }
    }
}
