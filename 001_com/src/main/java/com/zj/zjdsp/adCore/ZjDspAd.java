/*
 * Base for each ad format: builds the ad request, sends it over the network, and turns the reply
 * into either a list of ad items or an error for the subclass. A subclass sets adType, calls
 * loadAdDataFromServer with its own parameters, and receives loadAdDataComplete or
 * loadAdDataError. The error comes synchronously when the SDK is not initialised. The activity is
 * held weakly, so getActivity may return null once the activity is gone.
 */
package com.zj.zjdsp.adCore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.model.ZjDspAdItemFactory;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.init.DspInit;
import com.zj.zjdsp.net.task.NetRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zj.xuitls.ex.HttpException;

public abstract class ZjDspAd implements NetRequest.NetRequestListener {

    /**
     * Stays at this default when the two-argument constructor is used or when null is passed.
     */
    public  String zjPlaceId = "zjPlaceId";
    protected WeakReference<Activity> reference;
    public  String placeId;
    public  String adType = "DspAd";

    public String tradeId;

    protected ZjDspAd(Activity activity, String placeId) {

        this.reference = new WeakReference<>(activity);
        this.placeId = placeId;

    }
    protected ZjDspAd(Activity activity, String zjPlaceId,String placeId) {

        this.reference = new WeakReference<>(activity);
        this.placeId = placeId;
        if(zjPlaceId!=null)this.zjPlaceId = zjPlaceId;
    }

    protected Activity getActivity() {
        if (reference != null) {
            return reference.get();
        }
        return null;
    }


    protected void loadAdDataFromServer() {
        loadAdDataFromServer(null);
    }

    protected void loadAdDataFromServer(HashMap<String, String> customParams) {
        Log.d("test","DspInit.loadAdDataFromServer.init="+DspInit.getSingleton().hasInit);
        if (DspInit.getSingleton().hasInit) {
            // Base keys go in first, so a custom parameter with the same name, such as ad_type,
            // replaces them; token is added last and wins over any custom token.
            HashMap<String, String> params = new HashMap<>();
            params.put("zjad_id", zjPlaceId);
            params.put("ad_id", placeId);
            params.put("ad_type", adType);
            params.put("app_id_zj", SdkConfig.zjAppId);
            if (customParams != null) {
                params.putAll(customParams);
            }

            if (!TextUtils.isEmpty(SdkConfig.token))
                params.put("token", SdkConfig.token);
            NetRequest request = new NetRequest(this).setRetryCount(2);
            // The endpoint can be overridden through the zjdsp.adload.url system property, and the
            // request uses a retry count of 2.
            request.get(System.getProperty("zjdsp.adload.url", "https://adserver.example/api/android/v2/adload"), params);

        } else {
            loadAdDataError(ZjDspAdErrorTypes.Error_SDK_UN_INIT);
        }
    }

    protected abstract void loadAdDataComplete(List<ZjDspAdItemData> adItemDatas);

    protected abstract void loadAdDataError(ZjDspAdError adError) ;

    @Override
    public void onSuccess(int httpCode, String httpMessage, JSONObject result, String rawData) {
        if(httpCode==200){
            List<ZjDspAdItemData> items = ZjDspAdItemFactory.loadItems(this,result, placeId, adType);
            // An HTTP 200 with no items is reported as a no-data error, so subclasses can rely on
            // getting at least one item.
            if (items.size() > 0) {
                loadAdDataComplete(items);
            } else {
                loadAdDataError(ZjDspAdErrorTypes.Error_SDK_NO_DATA);
            }
        }else{
            loadAdDataError(ZjDspAdError.create(httpCode,httpMessage));
        }

    }

    @Override
    public void onFailure(HttpException e, String rawData) {
        loadAdDataError(ZjDspAdErrorTypes.Error_SDK_NET);
    }
}
