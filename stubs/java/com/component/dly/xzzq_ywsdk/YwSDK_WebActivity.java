// Stand-in for the Yuwan ("鱼玩") task SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.standin.ad.StandIn;

/** The task list page (or one task's page): a plain page naming the task and the user. */
public class YwSDK_WebActivity extends Activity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String taskId = getIntent().getStringExtra("taskId");
        setContentView(StandIn.view(this, taskId == null ? "任务列表" : "任务 " + taskId
                + (YwSDK.mediaUserId == null ? "" : "\n" + YwSDK.mediaUserId)));
    }

    public static final class Companion {
        private Companion() {
        }

        public void open(Context context) {
            start(context, new Intent(context, YwSDK_WebActivity.class));
        }

        public void open(Context context, String taskId, int type) {
            start(context, new Intent(context, YwSDK_WebActivity.class).putExtra("taskId", taskId).putExtra("type", type));
        }

        private void start(Context context, Intent intent) {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
