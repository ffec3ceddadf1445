package com.kc.openset.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kc.openset.activity.OSETWebViewActivity;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.OSETSuspendListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a floating image ad. loadFloatingAd stores the activity, container, listeners and ids in
 * fields, reports the request, and posts the app key and advertId to the direct-link endpoint. The
 * OkHttp callback parses code, message, adm and link into fields and sends resultHandler message 1
 * on success or 2 on failure, so the view work runs on the handler's looper rather than the
 * network thread. On success, showFloatingAd adds an ImageView sized like the container, loads adm
 * with Glide, reports one impression once the view is visible, and opens link in
 * OSETWebViewActivity when tapped. Each report is tagged with type 7 and source.
 */
public class SuspendAdManager {
    public String source = "hdxf";
    public String message;
    /**
     * Holds the server code, where 1 means success; 70001 means a network failure and 71000 means
     * a parse failure. The failure branch sends it as the error-log detail.
     */
    public int errorCode;
    public Activity activity;
    public ViewGroup container;
    public OSETSuspendListener suspendListener;
    public SDKItemLoadListener loadListener;
    public String placementId;
    public String groupId;
    public String imageUrl;
    public String linkUrl;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * manager; case 1 adds views, so that must be the UI thread.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The error is reported and the switch below is skipped.
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                suspendListener.onError("S70070", "activity已经被关闭");
                return;
            }
            switch (msg.what) {
                case 1:
                    // request_success is reported before the view is added, and loadSuccess is
                    // called after it.
                    HttpClient2.report("http://track.adplatform.example/track/event/request_success", activity, placementId, groupId, 7, source);
                    showFloatingAd();
                    suspendListener.loadSuccess();
                    break;
                case 2:
                    // The failure detail is the code as text, such as "70001"; only the load
                    // listener is told, not suspendListener.
                    HttpClient2.report("http://track.adplatform.example/error/log", activity, placementId, groupId, 7, source, errorCode + "");
                    loadListener.onerror();
                    break;
                default:
                    break;
            }

        }
    };

    public void loadFloatingAd(final Activity activity, final ViewGroup container, final String groupId, final String advertId, final String placementId, final OSETSuspendListener suspendListener, SDKItemLoadListener loadListener) {
        this.activity = activity;
        this.container = container;
        this.suspendListener = suspendListener;
        this.loadListener = loadListener;

        this.groupId = groupId;
        this.placementId = placementId;
        AdLog.logDebug("httpresponse", "调用悬浮广告-内:" + advertId);

        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", AdConfig.appKey);
        map.put("advertId", advertId);
        HttpClient2.report("http://track.adplatform.example/track/event/request", activity, placementId, groupId, 7, source);
        HttpClient2.post(activity, "https://api.adplatform.example/ad/link/direct", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The fields are written before the message is sent, because the handler reads
                // them when it runs.
                errorCode = 70001;
                message = "网络请求失败";
                resultHandler.sendEmptyMessage(2);
                AdLog.logDebug("httpresponse-内", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    // The body is read fully into a string before the response is closed.
                    response.close();
                    AdLog.logDebug("httpresponse-内", data);
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt gives 0 when "code" is missing, so such a response takes the failure
                    // path with errorCode 0.
                    errorCode = jsonObject.optInt("code");
                    message = jsonObject.optString("message");
                    if (errorCode == 1) {
                        // adm is the image URL and link is the click target; both are stored
                        // before message 1 so showFloatingAd can read them.
                        imageUrl = jsonObject.optString("adm");
                        linkUrl = jsonObject.optString("link");
                        resultHandler.sendEmptyMessage(1);
                    } else {
                        resultHandler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported as 71000 through the same failure path.
                    errorCode = 71000;
                    message = "解析失败";
                    resultHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    public final void showFloatingAd() {
        // Each successful load adds a new ImageView, so repeated loads stack views in the
        // container.
        final ImageView imageView = new ImageView(container.getContext());
        container.addView(imageView);
        // addView has to come first because it gives the ImageView layout params; these are then
        // replaced by the container's width and height, which may be MATCH_PARENT or WRAP_CONTENT
        // rather than pixel values.
        imageView.getLayoutParams().width = container.getLayoutParams().width;
        imageView.getLayoutParams().height = container.getLayoutParams().height;

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // getLocalVisibleRect is true once any part is on screen; the listener then
                // removes itself, so the impression is reported only once.
                if (imageView.getLocalVisibleRect(rect)) {
                    //可见了
                    HttpClient2.report("http://track.adplatform.example/track/event/imp", activity, placementId, groupId, 7, source);
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }
        });

        // Glide is tied to the container's context, and the image URL comes from the last
        // successful response.
        Glide.with(container.getContext())
                .load(imageUrl)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpClient2.report("http://track.adplatform.example/track/event/click", activity, placementId, groupId, 7, source);
                Intent intent = new Intent(activity, OSETWebViewActivity.class);
                // The link from the response is passed to the web view activity under the "url"
                // extra.
                intent.putExtra("url", linkUrl);
                activity.startActivity(intent);
            }
        });
    }
}
