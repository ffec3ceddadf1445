/*
 * Contract for item views that show an ItemDataBean and a focus state.
 */
package com.torritro.view;

import com.torritro.entity.ItemDataBean;

/**
 * Item界面刷新接口
 */
public interface ItemView {
    void setItemDataBean(ItemDataBean itemDataBean);
    void setFocus(boolean isFocus);
}
