// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.bean.req;

public class AdStatusParams {
    public final String appVersion;

    public AdStatusParams(String logId, String tagId, String userId, String adId, String taskId, int status,
                          int type, int pageType, String ext1, String ext2, String ext3) {
        this.appVersion = "2.6-standin";
    }
}
