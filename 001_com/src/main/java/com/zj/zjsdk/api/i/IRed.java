package com.zj.zjsdk.api.i;

/**
 * Handle that loads from a task URL and a behavior string, takes a nickname, then shows.
 */
public interface IRed {

    void loadAd(String redTaskUrl, String behavior);

    void setNickName(String nickname);

    void showAd();
}
