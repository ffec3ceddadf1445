package com.torritro.dialog;

import android.content.Context;

/**
 * Confirm dialog for deleting, exiting and updating: the same two-button dialog as
 * CommonDialog_http (layout dialog_http), with its own listener type.
 */
public class CommonDialog_del extends CommonDialog_http {

    public CommonDialog_del(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }

    @Override
    public CommonDialog_del setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Extends the parent listener so it can be passed to the parent constructor.
     */
    public interface OnCloseListener extends CommonDialog_http.OnCloseListener {
    }

}
