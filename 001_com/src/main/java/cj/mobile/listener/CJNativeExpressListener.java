/*
 * Feed template ad callbacks; loadSuccess hands over the views, and later events name the affected
 * view.
 */
package cj.mobile.listener;

import android.view.View;

import java.util.List;

/**
 * 信息流模板广告回调
 */
public interface CJNativeExpressListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);
}
