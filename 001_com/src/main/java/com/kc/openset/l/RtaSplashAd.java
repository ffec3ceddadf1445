/*
 * Loads one splash ad from a server and shows it in a caller-supplied container with a skip
 * countdown; taps go to a deep link or to an in-app web page. load2 stores the activity, container
 * and listener, then sends the request. The HTTP callback fills the shared ad fields and messages
 * the handler, which either renders the splash or reports an error to the listener. renderSplash
 * is reached only through that message, so the fields are already set when it runs. The countdown
 * runnable reposts itself every second until it reaches zero, then closes the ad.
 */
package com.kc.openset.l;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kc.openset.R;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;
import com.kc.openset.sdk.rta.RTAListener;
import com.kc.openset.sdk.rta.RTAWebViewActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RtaSplashAd {

    public RTAListener listener;
    public Activity activity;
    public ViewGroup container;
    public String imageUrl;
    public String landingPage;
    public String deeplink;
    public String universalLink;
    /**
     * When true, a tap on the skip label opens the ad instead of closing it. openAd clears it, so
     * the next tap on the label closes.
     */
    public boolean open;

    public TextView countdownView;
    /**
     * Starts at 5. The first tick shows 5, later ticks show 4, 3, 2 and 1, and the sixth tick,
     * about five seconds in, sees 0 and closes.
     */
    public int countdown = 5;

    // what == 1: ad data loaded, what == 2: error (arg1 = code, obj = message)
    public Handler handler = new Handler() {
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 1:
                    renderSplash();
                    break;
                case 2:
                    // The int code is turned into a string by concatenation. obj must be non-null
                    // here, and every sender in this class sets it.
                    listener.onError(paramMessage.arg1 + "", paramMessage.obj.toString());
                    break;
            }
        }
    };

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                listener.onClose();
                // Returning without reposting already ends the loop. removeCallbacks also drops
                // any other pending copy of the task.
                handler.removeCallbacks(countdownTask);
                return;
            }
            countdownView.setText(countdown + "跳过广告");
            countdown--;
            handler.postDelayed(this, 1000);
        }
    };

    public final void renderSplash() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.oset_rta_splash, null);
        ImageView imageView = root.findViewById(R.id.iv_one);
        countdownView = root.findViewById(R.id.tv_time);

        Glide.with(activity).load(imageUrl).into(imageView);

        container.addView(root);

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getLocalVisibleRect returns true once any part of the root is on screen. The
                // listener removes itself then, so onShow is reported once.
                boolean visible = root.getLocalVisibleRect(new Rect());
                if (visible) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onShow();
                }
            }
        });

        // A zero delay shows the first label right away instead of after one second.
        handler.postDelayed(countdownTask, 0);

        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (open) {
                    openAd();
                } else {
                    listener.onClose();
                    // Stops the countdown so it cannot call onClose a second time after the user
                    // skipped.
                    handler.removeCallbacks(countdownTask);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAd();
            }
        });

    }

    public void load2(Activity activity, ViewGroup container, String appKey, String id, RTAListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.container = container;
        Map<String, Object> map = new HashMap<>();
        map.put("appKey",appKey);
        map.put("advertId",id);
        map.put("imei", AdConfig.getImei(activity));
        // The request carries the app key, the ad id and the value from AdConfig.getImei under the
        // keys appKey, advertId and imei.
        HttpClient2.sendRequest("https://api.adserver.example/rta/jy", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message m = new Message();
                m.what = 2;
                // 80001 marks a network failure, and 80002 below marks an unparsable response.
                // Both are reported with the exception message appended.
                m.arg1 = 80001;
                m.obj = "网络请求失败：" + e.getMessage();
                handler.sendMessage(m);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. It is read fully into a string before the
                // response is closed.
                String res = response.body().string();
                response.close();
                AdLog.logDebug("rta-ad-http", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    // A code of 1 means success. Any other code is passed to onError together with
                    // the server's message. optString yields "" for absent keys, so missing links
                    // are empty, not null.
                    if (code == 1) {
                        open = jsonObject.optInt("is_open") == 1;
                        landingPage = jsonObject.optString("landing_page");
                        imageUrl = jsonObject.optString("image");
                        deeplink = jsonObject.optString("deeplink");
                        universalLink = jsonObject.optString("universal_link");
                        // The fields are assigned before this message is sent, so renderSplash
                        // reads the new values.
                        handler.sendEmptyMessage(1);
                    } else {
                        Message m = new Message();
                        m.what = 2;
                        m.arg1 = code;
                        m.obj = message;
                        handler.sendMessage(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message m = new Message();
                    m.what = 2;
                    m.arg1 = 80002;
                    m.obj = "解析数据失败:" + e.getMessage();
                    handler.sendMessage(m);
                }
            }
        });
    }

    public final void openAd() {
        // The click is reported before navigation, whichever route is taken below.
        listener.onClick();
        open = false;
        // The deep link is used only if it is non-empty and at least one installed activity can
        // open it. Otherwise the web activity opens universalLink with type 2.
        if (deeplink != null && !deeplink.equals("") && canHandleIntent(deeplink)) {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, RTAWebViewActivity.class);
            intent.putExtra("url", universalLink);
            intent.putExtra("type", 2);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true when the package manager finds at least one activity for an ACTION_VIEW intent
     * on the URL.
     */
    public final boolean canHandleIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

}
