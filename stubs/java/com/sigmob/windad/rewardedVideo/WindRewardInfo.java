// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
