// Stand-in for the Sigmob SDK class of this name: plain behaviour, see stubs/README.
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
