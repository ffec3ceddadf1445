/*
 * Configures a caller-supplied WebView inside an Activity and supplies the clients that handle
 * navigation, errors, titles, location prompts, file picking and downloads. setupWebView must run
 * first: it stores the activity and view that the two client objects and the download listener
 * read later. Non-web URLs are handed to other apps through intents, while http and https pages
 * stay in the WebView. Page file requests start an image chooser, and the page's callback is
 * parked in a public field until a result is delivered.
 */
package com.zj.zjsdkplug.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjsdkplug.util.Logger;

import java.util.List;

/**
 * Helper with state for one activity and one WebView at a time; calling setupWebView again
 * replaces both references.
 */
public class WebViewHelper {

    /**
     * Request code passed to startActivityForResult by openImageChooser, so the activity's result
     * handler can tell the chooser's result apart.
     */
    public final static int FILE_CHOOSER_REQUEST_CODE = 12;
    /**
     * Multi-file callback from onShowFileChooser, kept here so the chosen URIs can be passed back
     * later; nothing in this class ever invokes it.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Single-URI callback stored by the openFileChooser overloads; it is likewise only stored
     * here, never invoked.
     */
    public ValueCallback<Uri> uploadMessage;

    private final static String LOG_TAG = "WebView";


    WebView webView;

    Activity activity;

    /**
     * Client that decides which URLs leave the WebView; every callback reads the activity field,
     * so it needs setupWebView to have run.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page gets no response for that resource.
            handler.cancel();
        }

        @Override
        public void onReceivedError(
                WebView view, WebResourceRequest request, WebResourceError error) {
            // Stays -21 below API 23, where WebResourceError.getErrorCode is not available, so the
            // log line always carries some number.
            int errCode = -21;
            if (Build.VERSION.SDK_INT >= 23) {
                errCode = error.getErrorCode();
            }
            Logger.logInfo(LOG_TAG, "onReceivedError.errCode=" + errCode);
        }

        @Override
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        // The framework's default for this overload forwards the request URL to the String
        // overload below, so both paths share one routing logic.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A return of true tells the WebView not to load the URL itself, and only plain web
            // URLs reset it to false. If the activity is finishing, nothing is launched and the
            // load is still swallowed.
            boolean suc = true;
            Logger.logInfo(LOG_TAG, "onReceivedError.shouldOverrideUrlLoading=" + url);
            if (!activity.isFinishing()) {
                Activity context = activity;
                boolean alipayus = url.startsWith("alipays:");
                // The two payment-scheme prefixes are opened with a bare VIEW intent. When that
                // throws, for example because no app handles the scheme, a dialog offers to open
                // an install page in the browser instead.
                if (alipayus || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Throwable ex) {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton(
                                        "立即安装",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                context.startActivity(
                                                        new Intent("android.intent.action.VIEW", alipayUrl));
                                            }
                                        })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } else if (url.startsWith("weixin:")) {
                    // This scheme is launched as a bare VIEW intent; a failure is only logged, and
                    // the URL is still kept out of the WebView.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(LOG_TAG, "start '" + url + "' error", e);
                    }
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        // Any other non-web scheme, such as an intent: URI, is parsed into an
                        // Intent with its extras and flags as the page wrote them. The flags are
                        // then replaced, and it is marked browsable.
                        Intent njmpIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        njmpIntent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        njmpIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves only implicit resolution by
                        // action, category and data, and that is also what the query below checks.
                        njmpIntent.setComponent(null);
                        njmpIntent.setSelector(null);
                        int flag =
                                PackageManager.MATCH_DEFAULT_ONLY;
                        // From API 23, MATCH_ALL also counts activities that lack the default
                        // category, so more handlers can match than MATCH_DEFAULT_ONLY would find.
                        if (Build.VERSION.SDK_INT >= 23) {
                            flag = PackageManager.MATCH_ALL;
                        }
                        List<ResolveInfo> resolveInfoList =
                                context.getPackageManager().queryIntentActivities(njmpIntent, flag);
                        // The intent is launched only when at least one activity resolves; with no
                        // match the URL is dropped without notice but still returns true.
                        if (resolveInfoList != null && resolveInfoList.size() > 0) {
                            Logger.logInfo(LOG_TAG, "resolveInfoList.size = " + resolveInfoList.size());
                            context.startActivity(njmpIntent);
                        }
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(LOG_TAG, "start '" + url + "' error", e);
                    }
                } else {
                    suc = false;
                }
            }

            return suc;
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        // The dialog answers asynchronously, and retain=false means the page will be asked again
        // on its next request.
        @Override
        public void onGeolocationPermissionsShowPrompt(
                final String origin, final GeolocationPermissions.Callback callback) {
            // The user allows or refuses the page's location request; the answer is not kept.
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            // Hands the same origin and callback to the framework default after the dialog is
            // shown.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Null or empty titles are skipped, so the activity keeps whatever title it showed
            // before.
            if (title != null && !title.equals("")) {
                WebViewHelper.this.activity.setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The chooser parameters are ignored; whatever the page accepts, the picker is limited
            // to images.
            uploadMessageArray = filePathCallback;
            openImageChooser();

            // Returning true tells the WebView that this client owns filePathCallback and will
            // call it.
            return true;
        }

        // These overloads are not overrides of the public WebChromeClient API. Each one stores the
        // single-URI callback and opens the same image picker, ignoring acceptType and capture.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            WebViewHelper.this.uploadMessage = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            WebViewHelper.this.uploadMessage = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(
                ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WebViewHelper.this.uploadMessage = uploadMsg;
            openImageChooser();
        }
    };

    /**
     * Starts a system chooser over apps that can return an openable image. The result arrives in
     * the activity's onActivityResult under FILE_CHOOSER_REQUEST_CODE, and a failure to start it
     * is only logged.
     */
    private void openImageChooser() {
        try {
            final Intent chooserIntent;
            Intent docIntent = new Intent(Intent.ACTION_GET_CONTENT);
            docIntent.addCategory(Intent.CATEGORY_OPENABLE);
            docIntent.setType("image/*");
            chooserIntent = docIntent;
            // Create and show the chooser
            activity.startActivityForResult(
                    Intent.createChooser(chooserIntent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(LOG_TAG, "Image Chooser error", e);
        }
    }

    /**
     * Stores the activity and view, then applies settings and attaches the clients; run it before
     * loading any page, since the clients use these fields.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(Activity activity, WebView webView) {
        // Captured so the anonymous download listener can reach the helper's fields and its
        // private method.
        final WebViewHelper self = this;
        this.activity = activity;
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB limit for the application cache stored under
        // the app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); //support zoom
        webSettings.setDisplayZoomControls(false); //设置是否显示缩放控件
        // Fixed at 100 percent, so the page text does not follow the system font-size setting.
        webSettings.setTextZoom(100);
        // Every load goes to the network instead of the HTTP cache, even though app cache and DOM
        // storage are enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(
                            String url,
                            String userAgent,
                            String contentDisposition,
                            String mimetype,
                            long contentLength) {
                        Logger.logInfo(LOG_TAG, "onReceivedError.onDownloadStart=" + url);
                        // Downloads are not saved by the WebView; the URL is handed to an outside
                        // app as a browsable VIEW intent.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        // If the stock browser package can handle the intent, it is pinned as the
                        // target; otherwise the system picks a handler.
                        if (self.hasBrowserResolver(self.activity, intent)) {
                            intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                        }
                        self.activity.startActivity(intent);
                    }
                });
    }

    /**
     * Reports whether any default-category handler of the intent belongs to a package whose name
     * contains the stock browser package name, using a substring match.
     */
    private boolean hasBrowserResolver(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvers =
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasBrowser = false;
        // Stops at the first match; an empty list leaves the result false.
        for (ResolveInfo resolver : resolvers) {
            if (resolver.activityInfo.packageName.contains("com.android.browser")) {
                hasBrowser = true;
                break;
            }
        }
        return hasBrowser;
    }

}
