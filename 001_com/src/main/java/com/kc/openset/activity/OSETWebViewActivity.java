/*
 * Opens a landing page in a WebView with JavaScript and DOM storage on, loading
 * HttpClient2.resolve of the url extra; without that extra the page stays blank. FileChooserClient
 * serves as the chrome client, and onActivityResult answers its pending uriArrayCallback. The back
 * key walks the page history before it leaves the activity.
 */
package com.kc.openset.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.FileChooserClient;

/**
 * Shows the ad's landing page (extra "url") in a WebView; file choosers of the page go through
 * FileChooserClient (request code 1).
 */
public class OSETWebViewActivity extends Activity {
    public WebView webView;
    public FileChooserClient chooserClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        chooserClient = new FileChooserClient(this);
        webView.setWebChromeClient(chooserClient);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(HttpClient2.resolve(url));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a waiting callback is handled. parseResult yields null for a
        // cancelled pick, and clearing the callback afterwards keeps it from being answered twice.
        if (requestCode == 1 && chooserClient.uriArrayCallback != null) {
            chooserClient.uriArrayCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            chooserClient.uriArrayCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back moves within the page instead of closing the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
