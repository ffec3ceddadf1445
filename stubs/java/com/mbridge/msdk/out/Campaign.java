// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import com.standin.ad.StandIn;

/** One native ad's material: plain texts. */
public class Campaign {
    private final int index;

    Campaign(int index) {
        this.index = index;
    }

    public String getAppName() {
        return "广告 " + (index + 1);
    }

    public String getAppDesc() {
        return "广告描述";
    }

    public String getIconUrl() {
        return StandIn.imageUrl();
    }

    public String getImageUrl() {
        return StandIn.imageUrl();
    }

    public String getAdCall() {
        return "查看详情";
    }

    public double getRating() {
        return 5;
    }

    /** The stand-in's campaigns are all of type 3. */
    public int getType() {
        return 3;
    }

    public int getVideoLength() {
        return 15;
    }

    public int getAdchoiceSizeWidth() {
        return 0;
    }

    public int getAdchoiceSizeHeight() {
        return 0;
    }
}
