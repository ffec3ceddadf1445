/*
 * A WebChromeClient that answers a page's file input by opening a system chooser for any openable
 * content. It keeps the page's callback in uriArrayCallback.
 */
package com.kc.openset.n;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {

    public Activity activity;
    public ValueCallback<Uri[]> uriArrayCallback;
    public ValueCallback<Uri> uriCallback;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The WebView waits on this callback until it is invoked with the chosen files or null.
        uriArrayCallback = filePathCallback;
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");
        // The chosen content returns to the activity's onActivityResult under request code 1.
        // Returning true tells the WebView this client handles the chooser.
        activity.startActivityForResult(Intent.createChooser(fileIntent, "File Chooser"), 1);
        return true;
    }


}
