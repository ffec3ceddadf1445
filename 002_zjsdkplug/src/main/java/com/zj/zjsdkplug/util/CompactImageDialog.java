/*
 * Shows a caller-supplied view in a dialog styled by ShowImageDialog. The dialog is sized to the
 * screen width less a margin and offset 40 px vertically, and it ignores outside touches and the
 * back and search keys.
 */
package com.zj.zjsdkplug.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zj.zjdsp.R;

/**
 * A simple {@link Dialog} subclass.
 */
public class CompactImageDialog extends Dialog {

    View contentView;
    Context context;
    public CompactImageDialog(@NonNull Context context) {
        super(context);
    }

    public CompactImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor stores contentView and context; with the others, onCreate falls back
     * to getContext() and sets no content view.
     */
    public CompactImageDialog(@NonNull Context context, View contentView) {
        super(context, R.style.ShowImageDialog);
        this.contentView = contentView;
        this.context = context;
    }

    protected CompactImageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getContext();
        if (contentView != null) setContentView(contentView);
        this.setCanceledOnTouchOutside(false);
        //设置window属性
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;//位置坐标
        layoutParams.y = 40;//位置坐标
        // Width in pixels is the screen width less 120, so 1080 gives 960; the height keeps
        // whatever the window attributes already hold.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - 120;
        this.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the first back-key press and every search-key event so they never reach
        // Dialog's default handling, which would cancel on back; repeated back events still go to
        // super.
        if((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        return super.onKeyDown(keyCode, event);
    }

}
