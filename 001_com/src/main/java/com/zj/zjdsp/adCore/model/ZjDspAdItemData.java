/*
 * The parsed form of one ad entry from the server JSON. The constructor reads every material field
 * once into final fields. placeId, adType and tradeId stay public and are filled in by the factory
 * after parsing.
 */
package com.zj.zjdsp.adCore.model;

import org.json.JSONObject;

/**
 * 一条广告素材
 */
public class ZjDspAdItemData {
    public String placeId;
    public String adType;
    public String tradeId;

    private final String adId;
    private final String title;
    private final String desc;
    private final String logo;
    private final String image;
    private final String image_thumb;
    private final String videoUrl;
    private final int videoDuration;
    private final int showTime;
    private final String landingUrl;
    private final String ctaText;

    /**
     * optString yields an empty string for a missing key, so absent fields come out empty rather
     * than null.
     */
    public ZjDspAdItemData(JSONObject json) {
        adId = json.optString("ad_id");
        title = json.optString("title");
        desc = json.optString("desc");
        logo = json.optString("logo");
        image = json.optString("image");
        image_thumb = json.optString("image_thumb");
        videoUrl = json.optString("video_url");
        // A missing duration defaults to 15 seconds for video and 5 seconds for the splash.
        videoDuration = json.optInt("video_duration", 15);
        showTime = json.optInt("show_time", 5);
        landingUrl = json.optString("landing_url");
        // A missing cta key gets a built-in default label.
        ctaText = json.optString("cta", "查看详情");
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getImage() {
        return image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 激励/全屏视频的播放秒数
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * 开屏展示秒数
     */
    public int getShowTime() {
        return showTime;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getCtaText() {
        return ctaText;
    }
}
