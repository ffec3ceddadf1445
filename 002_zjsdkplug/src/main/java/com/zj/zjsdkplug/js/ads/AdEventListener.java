/*
 * Receives events of page-triggered ads as an event name and JSON data.
 */
package com.zj.zjsdkplug.js.ads;

/**
 * 页面广告事件回调
 */
public interface AdEventListener {
    void eventCallBack(String event, String json);
}
