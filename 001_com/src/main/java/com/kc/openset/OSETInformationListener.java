/*
 * Feed ad callbacks, each naming its view; ChuanshanjiaLoader reports its own load failures
 * through onItemError with a csj-prefixed code.
 */
package com.kc.openset;

import android.view.View;

import java.util.List;

/**
 * 信息流广告回调
 */
public interface OSETInformationListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);

    void onError(String code, String message);

    void onItemError(String code, String message);
}
