// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
