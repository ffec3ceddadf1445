/*
 * Stand-in for the task-wall SDK (com.zj.task.ad.ZjTask). Plain: loadTask gives a fragment that shows
 * the task wall for the keys it was given, OpenTaskList shows the user's task records in a dialog.
 */
package com.zj.task.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ZjTask {
    private static final ZjTask INSTANCE = new ZjTask();
    private Context context;
    private String appId;
    private String userId;
    private String deviceId;

    public static ZjTask getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Object loadTask(String ywAppId, String ywKey, String moguAppId, String moguKey) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("text", "任务中心\n用户: " + userId + "\n" + ywAppId + " / " + moguAppId);
        fragment.setArguments(args);
        return fragment;
    }

    public void OpenTaskList(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("任务记录")
                .setMessage("用户: " + userId + "\n设备: " + deviceId)
                .setPositiveButton("关闭", null)
                .show();
    }

    public static class TaskFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(getArguments() != null ? getArguments().getString("text") : "任务中心");
            return text;
        }
    }
}
