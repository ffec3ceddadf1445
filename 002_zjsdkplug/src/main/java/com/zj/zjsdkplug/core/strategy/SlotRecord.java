/*
 * Mutable per-slot state; the two limiters read and change frequencyRecord and loadCount.
 */
package com.zj.zjsdkplug.core.strategy;

public class SlotRecord {

    public int sortPriority;
    public int weight;
    public int loadState;
    public int fetchType;
    public FrequencyRecord frequencyRecord; // 频率记录
    public int loadCount; // 加载计数
}
