/*
 * Task handle whose load returns an untyped Object for a custom id, and which opens a task list in
 * an Activity.
 */
package com.zj.zjsdk.api.i;

import android.app.Activity;

public interface ITask {
    Object loadAd(String customId);

    void openTaskList(Activity activity);
}
