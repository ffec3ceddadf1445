/*
 * Hosts an H5 game in a WebView inside a plugin activity that is driven through a proxy activity.
 * onCreate reads the user and game details from the intent extras. It then exposes the three JS
 * SDK objects and an exit bridge to the page, and loads the game URL with a Referer header. Back
 * navigation walks the WebView history first and exits only when none is left. Exiting broadcasts
 * a "gameExit" message and finishes the proxy. File-chooser and permission results that come back
 * to the activity are passed to WebViewHelper and ZjJSAdSdk.
 */
package com.zj.zjsdkplug;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdk.widget.LollipopFixedWebView;
import com.zj.zjsdkplug.js.WebViewHelper;
import com.zj.zjsdkplug.js.ZjJSAdSdk;
import com.zj.zjsdkplug.js.ZjJSAppSdk;
import com.zj.zjsdkplug.js.ZjJSSdk;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ZjGameActivity extends PlugBaseActivity {
    private LollipopFixedWebView webView;
    boolean goingBack = false;
    ZjJSAdSdk adSdk;
    WebViewHelper fileChooser;

    private void exitGame() {
        // The broadcast is sent before finishing, so receivers of "ZJSDK_Message" hear of the
        // exit. The proxy is finished because it is the activity Android actually runs.
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "gameExit");
        sendBroadcast(intent);
        getProxyActivity().finish();
    }

    /**
     * Exposed to page script as "ZjWebViewActivity". It holds the activity through a WeakReference
     * so the WebView's reference does not keep it alive; a call after the activity is collected
     * does nothing.
     */
    static class GameExitBridge {
        private final WeakReference<ZjGameActivity> activityRef;

        public GameExitBridge(ZjGameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void gameExit() {
            ZjGameActivity activity= activityRef.get();
            if (activity != null) {
                try {
                    activity.exitGame();
                } catch (Throwable throwable) {
                    Logger.logErrorWithTrace("H5Ad", "activity.exit error", throwable);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on request 12 when a multi-file callback is pending.
        if (requestCode == 12 && fileChooser.uploadMessageArray != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multiple selections. Example: picking three files with no data
                // string yields three URIs.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the ClipData list with a single URI. A cancelled or empty
                // result leaves results null.
                if (dataString != null) //when choose only one
                    results = new Uri[]{Uri.parse(dataString)};
            }
            // The callback is always answered, even with null, and then cleared so a later result
            // is not delivered to an already-answered callback.
            fileChooser.uploadMessageArray.onReceiveValue(results);
            fileChooser.uploadMessageArray = null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Returns early unless this is the chooser request and some callback is waiting.
        if (requestCode != 12 || (fileChooser.uploadMessage == null && fileChooser.uploadMessageArray == null)) {
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // The multi-file callback takes precedence; the single-Uri callback is used only when no
        // array callback is pending.
        if (fileChooser.uploadMessageArray != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (fileChooser.uploadMessage != null) {
            fileChooser.uploadMessage.onReceiveValue(result);
            fileChooser.uploadMessage = null;
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zj_activity_game);
        showActionBar();
        setTitle("");

        // 绑定Web控件
        webView = (LollipopFixedWebView) findViewById(R.id.zj_gm_webView);
        // fileChooser is created before the extras are read, so onActivityResult can use it even
        // when the intent has no extras.
        fileChooser=new WebViewHelper();
        fileChooser.setupWebView(getProxyActivity(), webView);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String uId = bundle.getString("uId");
            String uName = bundle.getString("uName");
            String uAvatar = bundle.getString("uAvatar");
            int uIntegral = bundle.getInt("uIntegral");
            String gUrl = bundle.getString("url");
            String adId = bundle.getString("adId");
            String deviceid = bundle.getString("deviceid");

            ZjUser user = new ZjUser(uId, uName, uAvatar, uIntegral, deviceid);
            // The ad id travels to the JS SDK objects inside user.ext.
            user.ext = adId;

            // adSdk is kept in a field because onRequestPermissionsResult reports its results
            // through it.
            adSdk = new ZjJSAdSdk();

            webView.addJavascriptInterface(new ZjJSSdk().setJSSDKCallBack(getProxyActivity(), webView, user), "ZjJSSdk");
            webView.addJavascriptInterface(adSdk.setJSSDKCallBack(getProxyActivity(), webView, user), "ZjJSAdSdk");
            webView.addJavascriptInterface(new ZjJSAppSdk().setJSSDKCallBack(getProxyActivity(), webView, user), "ZjJSAppSdk");
            // Each name string is the global object name that page script uses to reach the
            // bridge.
            webView.addJavascriptInterface(new GameExitBridge(this), "ZjWebViewActivity");

            Logger.logChunked("Referer", gUrl);
            if (SdkConfig2.isHttpsOnly() && StringHelper.isNotBlank(gUrl) && gUrl.startsWith("http://")) {
                gUrl = gUrl.replace("http://", "https://");
            }
            Map<String, String> encodingHeaders = new HashMap<>();
            encodingHeaders.put("Referer", gUrl);
            webView.loadUrl(gUrl, encodingHeaders);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // 先加载空白页，再移出视图并销毁
            webView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
            // 从视图记录中清除
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Drops the H5AdManager registration and listener. Errors are only logged, so
        // super.onDestroy still runs.
        try {H5AdManager.getInstance().release();
        }catch (Throwable msg){Logger.logErrorWithTrace("H5Ad","msg.onPause error",msg);}
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves like the back key: it goes back in history if
            // possible, otherwise it exits.
            if (webView.canGoBack()) {
                goingBack = true;
                webView.goBack();
            } else {
                exitGame();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history is consumed by goBack and returns true. Back with no history exits the
        // game and also passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            goingBack = true;
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The outcome reaches the page as a "permission" event whose value is "true" or "false".
        if (adSdk.hasAllPermissionsGranted(requestCode, grantResults)) {
            adSdk.eventCallBack("permission", "true");
        } else {
            adSdk.eventCallBack("permission", "false");
        }
    }
}
