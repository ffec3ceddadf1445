package cj.mobile.ad.supply;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cj.mobile.net.ApiService;

/**
 * The supply (兜底) web page: shows the "url" extra in a WebView, with the same countdown, reward
 * and close as the video page.
 */
public class WebActivity extends SupplyVideoActivity {

    @Override
    public View createContent() {
        // Replaces the video. Nothing ends the countdown early here, so the reward comes only
        // after the full countdown.
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiService.resolve(url));
        return webView;
    }
}
