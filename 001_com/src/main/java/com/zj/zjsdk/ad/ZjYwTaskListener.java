/*
 * Delivers a loaded list of ZjYwTaskBean tasks, or an error.
 */
package com.zj.zjsdk.ad;

import com.zj.zjsdk.ad.task.ZjYwTaskBean;

import java.util.List;

/**
 * 任务列表回调
 */
public interface ZjYwTaskListener {
    void onZjAdLoad(List<ZjYwTaskBean> tasks);

    void onZjAdError(ZjAdError error);
}
