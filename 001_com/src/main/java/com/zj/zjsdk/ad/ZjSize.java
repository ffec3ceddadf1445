/*
 * Immutable width and height pair passed to express ad loads; values are stored as given, without
 * range checks.
 */
package com.zj.zjsdk.ad;

/**
 * 广告尺寸
 */
public class ZjSize {
    private final int width;
    private final int height;

    public ZjSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
