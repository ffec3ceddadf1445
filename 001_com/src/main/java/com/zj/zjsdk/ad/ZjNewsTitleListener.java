package com.zj.zjsdk.ad;

/**
 * 资讯页面标题变化回调，由同时实现 ZjNewsListener 的监听接收
 */
public interface ZjNewsTitleListener {
    /**
     * Receives the new page title each time it changes.
     */
    void onTitleChanged(String title);
}
