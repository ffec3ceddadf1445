package com.kc.openset.listener;

import com.kc.openset.sdk.mat.MATRewardListener;

/**
 * The listener of the fp video that MATVideoActivity is showing.
 */
public class MATVideoListenerHolder {
    /**
     * One static slot: each FpVideoLoader.showAd overwrites the listener set by the previous show.
     */
    public static MATRewardListener listener;
}
