/*
 * A shared instance whose public flag records whether initialization has run.
 */
package com.zj.zjdsp.core.init;

/**
 * DSP 初始化状态，未初始化时不请求广告
 */
public class DspInit {
    private static final DspInit singleton = new DspInit();

    public boolean hasInit;

    public static DspInit getSingleton() {
        return singleton;
    }
}
