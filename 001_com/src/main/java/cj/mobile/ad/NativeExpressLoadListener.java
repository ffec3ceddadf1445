/*
 * Receives the result of a template native ad request that BaiduAdLoader.loadNativeExpress
 * started. For a non-empty list, it has the loader attach listeners to each response and render
 * it, collects each response's express view, and hands the whole list to the CJ listener's
 * loadSuccess. A null or empty list, a failure, or a no-fill instead ends the request through
 * loadCallback.onClose. The last two cases first report the integer error code to ApiService under
 * code 6.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressLoadListener implements BaiduNativeManager.ExpressAdListener {

	public final BaiduAdLoader adLoader;
    public final Activity activity;
    public final String posId;
    public final String sourceId;
    public final CJNativeExpressListener nativeListener;
    public final ResultListener loadCallback;
	
	public NativeExpressLoadListener(BaiduAdLoader adLoader, Activity activity, String posId, 
			String sourceId, CJNativeExpressListener nativeListener, ResultListener loadCallback) {
		this.adLoader = adLoader;
		this.activity = activity;
		this.posId = posId;
		this.sourceId = sourceId;
		this.nativeListener = nativeListener;
		this.loadCallback = loadCallback;
	}
	
	@Override
	public void onNativeLoad(List<ExpressResponse> list) {
        // For example, three responses lead to three renderExpress calls and a three-view list in
        // the same order. A null or empty list logs and closes without any error report.
        if (list != null && list.size() > 0) {
            List<View> viewList = new ArrayList<>();
            for (ExpressResponse response : list) {
            	adLoader.renderExpress(activity, posId, sourceId, nativeListener, response);
                // Each view is taken after renderExpress has already attached the interaction and
                // dislike listeners and called render on that response.
                viewList.add(response.getExpressAdView());
            }
            // All views are delivered in one call after the loop rather than one by one.
            nativeListener.loadSuccess(viewList);
        } else {
            // 无广告返回时回调加载失败
            Logger.logInfo("NativeExpress", "bd---list.size()=0");
            loadCallback.onClose();
        }
	}

	@Override
	public void onNativeFail(int errorCode, String message) {
        ApiService.reportError(activity, 6, "bd", sourceId, posId, errorCode);
        Logger.logInfo("NativeExpress", "bd" + errorCode + "---" + message);
        loadCallback.onClose();
	}

	@Override
	public void onNoAd(int errorCode, String message) {
        ApiService.reportError(activity, 6, "bd", sourceId, posId, errorCode);
        Logger.logInfo("NativeExpress", "bd" + errorCode + "---" + message);
        loadCallback.onClose();
	}

	@Override
	public void onVideoDownloadFailed() {
	}

	@Override
	public void onVideoDownloadSuccess() {
	}

	@Override
	public void onLpClosed() {
	}
}
