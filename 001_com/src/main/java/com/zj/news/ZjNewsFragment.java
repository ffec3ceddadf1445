/*
 * Shows a simple news page whose WebView text is the app id, and loads a banner ad under it when a
 * banner id is set. setId stores the four ids in the fragment arguments and onCreate reads them
 * back, so setId must be called before the fragment is created. The listener from init is only a
 * field and is lost when the fragment is recreated, so the host must pass it in again.
 */
package com.zj.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAd;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;

/**
 * 资讯页（plain news page）：资讯内容页，底部放资讯位配置的 Banner 广告；页面显示后回调 onSuccess
 */
public class ZjNewsFragment extends Fragment {
    private ZjNewsListener listener;
    private String appId;
    private String interstitialId;
    private String nativeExpressId;
    private String bannerId;

    public void init(ZjNewsListener listener) {
        this.listener = listener;
    }

    /**
     * The ids are kept in the arguments, so a fragment that the system recreates gets them back.
     */
    public void setId(String appId, String interstitialId, String nativeExpressId, String bannerId) {
        Bundle args = new Bundle();
        args.putString("app_id", appId);
        args.putString("interstitialId", interstitialId);
        args.putString("nativeExpressId", nativeExpressId);
        args.putString("bannerId", bannerId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id stays null: the page shows blank text and no banner loads.
        Bundle args = getArguments();
        if (args != null) {
            appId = args.getString("app_id");
            interstitialId = args.getString("interstitialId");
            nativeExpressId = args.getString("nativeExpressId");
            bannerId = args.getString("bannerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zj_news_item_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.zj_webView_news_item);
        // A null appId is shown as blank text instead of the word null.
        webView.loadDataWithBaseURL(null, "<html><body><h2>资讯</h2><p>" + (appId == null ? "" : appId)
                + "</p></body></html>", "text/html", "utf-8", null);
        Activity activity = getActivity();
        // The banner is skipped when the fragment has no activity or bannerId is null or empty.
        // Its listener callbacks are empty, so the banner's own outcome is not reported.
        if (activity != null && !TextUtils.isEmpty(bannerId)) {
            ViewGroup bannerContainer = view.findViewById(R.id.zj_bannerContainer);
            new ZjBannerAd(activity, bannerId, new ZjBannerAdListener() {
                @Override
                public void onZjAdLoaded() {
                }

                @Override
                public void onZjAdShow() {
                }

                @Override
                public void onZjAdClicked() {
                }

                @Override
                public void onZjAdClosed() {
                }

                @Override
                public void onZjAdError(ZjAdError error) {
                }
            }, bannerContainer).loadAD();
        }
        // onSuccess fires right after the page is set up and loadAD is called, whether or not the
        // banner later loads.
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
