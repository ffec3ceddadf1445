/*
 * Provides one shared GDT download-confirm listener. When the network asks before a download, it
 * shows a dialog on the given activity, and the user's choice to download or cancel is passed to
 * the network's callback.
 */
package com.zj.zjsdkplug.adapter.gdt.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广点通下载确认
 * 下载类广告在下载前弹出确认框，用户确认后才开始下载
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // scenes and infoUrl are not used, so every download shows the same title and message.
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage("确认下载该应用？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the callback is null, both buttons only close the dialog.
                            if (callBack != null) callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callBack != null) callBack.onCancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * A second name for the same listener instance.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = LISTENER;
}
