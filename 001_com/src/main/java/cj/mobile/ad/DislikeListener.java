/*
 * Handles the dislike menu of one Baidu template native ad. When the user picks a dislike item, it
 * posts a DislikeCloseTask to the activity's UI thread, which calls the CJ listener's onClose with
 * this ad's view. The window-show and window-close events are ignored.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJNativeExpressListener;

import com.baidu.mobads.sdk.api.ExpressResponse;

public class DislikeListener implements ExpressResponse.ExpressDislikeListener {
	
    public final Activity activity;
    public final CJNativeExpressListener listener;
    public final ExpressResponse response;
	
	public DislikeListener(BaiduAdLoader owner, Activity activity, CJNativeExpressListener listener, 
			ExpressResponse response) {
		this.activity = activity;
		this.listener = listener;
		this.response = response;
	}

    @Override
    public void onDislikeWindowShow() {
    }

    @Override
    public void onDislikeItemClick() {
    	activity.runOnUiThread(new DislikeCloseTask(this));
    }

    @Override
    public void onDislikeWindowClose() {
    }
}
