/*
 * Extends the callback-holder base with a single public integer count field.
 */
package com.zj.zjsdkplug.base.config;

public class ClickParams extends AdCallbackHolder {
    public int count;
}
