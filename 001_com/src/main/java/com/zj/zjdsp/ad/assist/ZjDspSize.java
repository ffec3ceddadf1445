/*
 * An immutable pixel size. The ad views treat a width or height of 0 or less as unset and use a
 * layout default instead.
 */
package com.zj.zjdsp.ad.assist;

/**
 * 广告尺寸（px），0 表示自适应
 */
public class ZjDspSize {
    private final int width;
    private final int height;

    public ZjDspSize(int width, int height) {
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
