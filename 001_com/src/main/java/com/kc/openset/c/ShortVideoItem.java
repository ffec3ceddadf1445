/*
 * Holds either a video row (url, author name, description, avatar) or an ad row. The constructor
 * used decides which fields are set and the rest stay null, so a non-null getAdView marks an ad
 * row.
 */
package com.kc.openset.c;

import android.view.View;

/**
 * One row of the short video list: a video with its author, or an ad view.
 */
public class ShortVideoItem {
    public String videoUrl;
    public String name;
    public String desc;
    public String avatarUrl;
    public View adView;

    public ShortVideoItem(String videoUrl, String name, String desc, String avatarUrl) {
        this.videoUrl = videoUrl;
        this.name = name;
        this.desc = desc;
        this.avatarUrl = avatarUrl;
    }

    public ShortVideoItem(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
