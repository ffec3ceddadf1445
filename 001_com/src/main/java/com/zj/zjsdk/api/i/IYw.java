/*
 * Loads for a user id, pages that user's tasks and reports task clicks.
 */
package com.zj.zjsdk.api.i;

public interface IYw {
    void loadAd(String userId);

    void loadAdTasks(String userId, int page);

    void clickTask(int taskId, int taskType);
}
