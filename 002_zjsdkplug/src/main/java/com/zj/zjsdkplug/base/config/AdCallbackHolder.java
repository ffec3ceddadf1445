/*
 * Holds the settings one ad request carries: count, size, timeout, fetch-only and the third-party
 * user id. setVolumeOn keeps the sound flags consistent, setting soundEnabled, soundOn,
 * videoSoundEnable and volumeOn to one value and muted to its opposite.
 */
package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * 广告请求参数基类：各类广告请求共用的设置
 */
public class AdCallbackHolder {
    /**
     * @title: 请求数量
     **/
    public int adCount;
    /**
     * @title: 广告尺寸
     **/
    public ZjSize adSize;
    /**
     * @title: 是否仅加载不展示
     **/
    public boolean fetchOnly;
    /**
     * @title: 加载超时（秒），开屏的拉取时长
     **/
    public int timeoutSeconds;
    public int fetchDelay;
    /**
     * @title: 声音开关（各平台叫法不同：soundEnabled、soundOn、videoSoundEnable、volumeOn，muted 为其反值）
     **/
    public boolean soundEnabled;
    public boolean soundOn;
    public boolean videoSoundEnable;
    public boolean volumeOn;
    /**
     * muted starts true while the four sound flags start false, the same state that
     * setVolumeOn(false) leaves.
     */
    public boolean muted = true;
    public boolean popReady;
    public boolean isVideo;
    public boolean autoVerify;
    /**
     * @title: 第三方用户id
     **/
    public String thirdUserId;

    /**
     * @title: 设置声音开关，同时写入各平台读取的字段
     **/
    public void setVolumeOn(boolean volumeOn) {
        this.soundEnabled = this.soundOn = this.videoSoundEnable = this.volumeOn = volumeOn;
        this.muted = !volumeOn;
    }
}
