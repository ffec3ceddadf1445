/*
 * Initialises the task SDK singleton from an "appId" in the JSON params when the plugin is asked
 * whether it is enabled.
 */
package com.zj.zjsdkplug.taskad;

import android.content.Context;

import com.zj.task.ad.ZjTask;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

public class TaskInitAdapter extends AdBase {
    private static final String TAG = "init";

    public TaskInitAdapter(Context context, JSONObject parms) {
        super(context, parms);
    }

    @Override
    public boolean isEnabled() {
        // Returns true whenever params and context exist and nothing throws, even if appId is
        // blank and init is skipped. Returns false when either is null or init throws.
        if (params != null && getContext() != null) {
            try {
                // init task
                String appId = params.optString("appId");
                if (StringHelper.isNotBlank(appId)) {
                    Logger.logChunked(TAG, "Task.appId = " + appId);
                    ZjTask.getInstance().init(getContext(), appId);
                }
                return true;
            } catch (Throwable t) {
                Logger.logErrorWithTrace(TAG, "init task error", t);
            }
        }
        return false;
    }
}
