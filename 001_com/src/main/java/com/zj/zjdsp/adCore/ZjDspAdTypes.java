/*
 * Ad format names that match the adType values sent to the server; FeedFullVideo's value differs
 * from its name.
 */
package com.zj.zjdsp.adCore;

public interface ZjDspAdTypes {

    String Splash = "Splash";

    String Banner = "Banner";

    String Interstitial = "Interstitial";

    String FullVideo = "FullVideo";

    String RewardVideo = "RewardVideo";

    String Feed = "Feed";

    String FeedFullVideo = "ExpressFullVideoFeed";

    String Native = "Native";

}
