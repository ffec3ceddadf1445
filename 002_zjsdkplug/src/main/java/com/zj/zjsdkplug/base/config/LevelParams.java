/*
 * Clamps a level to 1..5, so 9 becomes 5, and copies it into timeoutSeconds and fetchDelay.
 */
package com.zj.zjsdkplug.base.config;

public class LevelParams extends AdCallbackHolder {
    public int level;

    public LevelParams(int level) {
        // clamp to the range 1..5
        this.level = Math.min(5, Math.max(1, level));
        this.timeoutSeconds = this.fetchDelay = this.level;
    }
}
