// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
