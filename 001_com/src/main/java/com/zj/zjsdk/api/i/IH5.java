package com.zj.zjsdk.api.i;

/**
 * Handle for H5 content whose only operation is onDestroy.
 */
public interface IH5 {
    void onDestroy();
}
