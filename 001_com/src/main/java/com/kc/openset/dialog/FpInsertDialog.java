/*
 * Shows an insert ad as a modal dialog with a fixed image and a close button, reporting show,
 * click and close to an FPInsertlistener. Clicking the image opens a web page in
 * OSETWebViewActivity without closing the dialog; only the close button dismisses it, since
 * outside touches and the back key cannot cancel it.
 */
package com.kc.openset.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kc.openset.R;
import com.kc.openset.activity.OSETWebViewActivity;
import com.kc.openset.sdk.fpinsert.FPInsertlistener;

public class FpInsertDialog extends Dialog {
    public FPInsertlistener listener;
    public ImageView adImage,closeImage;
    public Context context;

    public FpInsertDialog(Context context,FPInsertlistener listener) {
        // 指定窗口主题
        super(context, R.style.OSETDialogStyle);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_view_fp_insert);
        // The image is sized from the screen width, not the dialog's, so on a 1080-pixel-wide
        // screen it becomes 864 by 864 pixels.
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        adImage = findViewById(R.id.iv_one);
        closeImage = findViewById(R.id.iv_back);

        ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
        layoutParams.width = (int) (screenWidth*0.8);
        layoutParams.height = (int) (screenWidth*0.8);
        adImage.setLayoutParams(layoutParams);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        adImage.setImageResource(R.mipmap.oset_fp_insert_img);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OSETWebViewActivity.class);
                intent.putExtra("url","https://engine.tuifish.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__&uk_c2=__OAID2__");
                context.startActivity(intent);
                // onClick is reported after startActivity, and the dialog stays open behind the
                // web page.
                listener.onClick();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onClose, so the listener is told after the dialog has begun
                // closing.
                dismiss();
                listener.onClose();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onShow fires from onStart, so it runs each time the dialog becomes visible, not only on
        // creation.
        listener.onShow();
    }
}
