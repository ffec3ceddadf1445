/*
 * Pairs a string key with its SlotRecord; both fields start null.
 */
package com.zj.zjsdkplug.core.strategy;

public class SlotState {
    public String key;
    public SlotRecord slotRecord;
}
