// Stand-in for the iBookStar "YM" (聚力阅盟) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.iBookStar;

import com.standin.ad.StandIn;

public class YmLoadManager {

    public void loadRewardAd(YmScene scene, RewardAdListener listener) {
        load(listener);
    }

    public void loadRewardAd(String posId, RewardAdListener listener) {
        load(listener);
    }

    private void load(final RewardAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardAdLoad(new YmRewardAd());
            }
        });
    }

    public interface RewardAdListener {
        void onError(int code, String msg);

        void onRewardAdLoad(YmRewardAd ad);
    }
}
