/*
 * Holds the data one ad report carries: string constants naming event kinds and ad kinds, plus
 * public mutable fields that callers fill in before reporting. IncentiveReporter reads adId,
 * adType, userId, placement, placementId and tradeId from it when it builds its requests. The
 * constructor sets only the id, the type and empty placements, so every other field starts null,
 * false or zero until it is assigned.
 */
package com.zj.zjsdkplug.base.event;

public class AdParams {
    public static final String EVENT_START = "Event_Start";

    public static final String EVENT_LOAD = "Event_Load";

    public static final String EVENT_SHOW = "Event_Show";

    public static final String EVENT_START_SHOW = "Event_Start_Show";

    public static final String EVENT_FINISH = "Event_finish";

    public static final String EVENT_CLICK = "Event_Click";

    public static final String EVENT_ERROR = "Event_Error";

    public static final String EVENT_OTHER = "Event_Other";

    public static final String SPLASH = "Splash";

    public static final String REWARD_VIDEO = "RewardVideo";

    public static final String H5 = "H5";

    public static final String BANNER = "Banner";

    public static final String INTERSTITIAL = "Interstitial";

    public static final String EXPRESS_FULL_VIDEO_FEED = "ExpressFullVideoFeed";

    public static final String CONTENT_VIDEO = "ContentVideo";

    public static final String NATIVE_EXPRESS = "NativeExpress";

    public static final String NATIVE = "Native";

    public static final String FULL_SCREEN_VIDEO = "FullScreenVideo";

    public static final String NEWS_AD = "NEWS_AD";

    public static final String WECHAT_MINI = "WECHAT_MINI";

    public static final String VOICE_RED = "VoiceRed";

    public static final String YU_WAN = "YuWan";

    public static final String DOU_YIN = "DouYin";

    public static final String ZJ_TASK = "ZjTask";

    public String userId;

    public String adId;

    public String adType;

    public String source;

    public String platform;

    public String placement;

    public String placementId;

    public String channel;

    /**
     * Starts as an empty string, not null, so when no trade id was set reportReward sends an empty
     * trade_id and computes its sign over the key alone.
     */
    public String tradeId = "";

    public boolean completed;

    public long startTime;

    public AdParams(String adId, String adType) {
        this.adId = adId;
        this.adType = adType;
        // Empty strings keep the zjpm and zjpm_id keys in requestTrade's JSON data, since org.json
        // drops a key whose value is put as null.
        this.placement = "";
        this.placementId = "";
    }

}
