package com.zj.zjdsp.core.config;

/**
 * 广告请求携带的配置，由 ZjDspSdk.init 写入
 */
public class SdkConfig {
    /**
     * 聚合 SDK 的 appId，作为 app_id_zj 发送
     */
    public static String zjAppId = "";

    /**
     * 非空时随广告请求发送
     */
    public static String token = "";
}
