/*
 * Loads feed-style ads of a given width, height and count for an advertId. It fetches an ordered
 * source list and tries sources until one loader starts. show stores the request settings, and the
 * network callback writes ads, code, message and fullPadding into shared fields, then posts the
 * handler: what 1 walks the list through loadFromArray, and what 2 reports the stored code and
 * message. A loader that fails calls loadListener.onerror, which posts what 1 so the walk
 * continues from the saved index. Results reach the caller's listener directly, and success needs
 * no bookkeeping here.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.ChuanshanjiaLoader;
import com.kc.openset.ad.GdtAdapter;
import com.kc.openset.ad.KuaishouAdapter;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.PrefsStore;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.util.OSETLoadCommon;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETInformation {

    /**
     * Shared object returned by getInstance; destory leaves it set, so later getInstance calls
     * return this same object.
     */
    public static OSETInformation instance;

    public OpenDspAdapter opendspLoader;

    public GdtAdapter gdtLoader;

    public ChuanshanjiaLoader chuanshanjiaLoader;

    public KuaishouAdapter kuaishouLoader;

    public JSONArray ads;
    public Activity activity;
    public String advertId;
    public String requestId;
    public OSETInformationListener listener;
    public int index = 0;
    public int offset = 0;
    /**
     * width, height and maxCount are passed to the loaders on every attempt; show caps maxCount at
     * 10.
     */
    public int width;
    public int height;
    public int maxCount;
    public int fullPadding;
    /**
     * Keeps the padding attempt to at most once per show.
     */
    public boolean requested;

    /**
     * code and message are written by the network callback before it sends what 2, and the handler
     * reads them when it reports the error.
     */
    public String responseBody;
    public String message;
    public int code;

    /**
     * Binds to the looper of the thread that constructs this object; what 1 resumes the walk and
     * what 2 reports the stored error.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(listener==null){
                return;
            }
            // errors (what == 2) are reported even when no ad list was received
            if(ads==null&&msg.what!=2){
                return;
            }
            // The check runs for both message kinds, so an error that arrives after the activity
            // has closed is reported as S70070 instead of the stored code.
            if(activity==null|| Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1 &&activity.isDestroyed()|| activity.isFinishing()){
                listener.onError("S70070", "activity已经被关闭");
                return;
            }
            switch (msg.what) {
                case 1:
                    loadFromArray(ads, index);
                    break;
                case 2:
                    listener.onError("S" + code, message);
                    break;
            }
        }
    };

    /**
     * onLoad does nothing; failures are the only feedback used, and each one posts what 1 to try
     * the next source.
     */
    public SDKItemLoadListener loadListener=new SDKItemLoadListener() {

        @Override
        public void onLoad(String s) {
        }

        @Override
        public void onerror() {
            handler.sendEmptyMessage(1);
        }

    };

    public static OSETInformation getInstance(){
        if(instance==null)
            instance =new OSETInformation();
        return instance;
    }

    /**
     * Pending handler messages are removed first, so a queued retry or error never runs; a null
     * listener also makes any later message return early.
     */
    public void destory(){
        if(gdtLoader!=null){
            gdtLoader.destroyInformation();
        }
        if(chuanshanjiaLoader!=null){
            chuanshanjiaLoader.destroyInformation();
        }
        handler.removeCallbacksAndMessages(null);
        activity =null;
        opendspLoader =null;
        listener=null;
        ads=null;
    }

    /**
     * Synchronized on this object so the field writes of two calls cannot interleave, although the
     * reply is handled later on another thread.
     */
    public synchronized void show(final Activity activity, final int width, final int height, final String advertId, final int maxCount, final OSETInformationListener listener){
        this.activity =activity;
        this.listener=listener;
        this.width=width;
        this.height=height;
        this.advertId=advertId;
        this.requested=false;
        // index is reset to 0 and replaced by the saved position when sorting is on; offset
        // records where this lap starts.
        this.index=0;
        if(OSETLoadCommon.isSort)
            index=PrefsStore.getAdxIndex(activity,advertId);
        this.offset=index;
        // For example 15 becomes 10 while 3 stays 3; values of 10 or less, including zero or
        // negative ones, pass through unchanged.
        this.maxCount=maxCount>10?10:maxCount;
        AdLog.logDebug("httpresponse","调用信息流广告:"+advertId);
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("app\u212aey",AdConfig.appKey);
        params.put("advertId",advertId);
        HttpClient2.sendRequest(activity,"https://api.adserver.example/ad/sdk/sequence",params,new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure stores code 70001, so the handler reports S70001.
                code=70001;
                message="网络请求失败";
                handler.sendEmptyMessage(2);
                AdLog.logDebug("httpresponse","网络错误:"+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseBody= response.body().string();
                    response.close();
                    AdLog.logDebug("httpresponse",responseBody);
                    JSONObject jsonObject=new JSONObject(responseBody);
                    code=jsonObject.optInt("code");
                    message=jsonObject.optString("message");
                    if(1==code){
                        // getJSONArray throws when data is missing or is not an array, and that
                        // case is reported as S71000 by the catch below.
                        ads=jsonObject.getJSONArray("data");
                        requestId=jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        HttpClient2.trackEvent("http://track.adserver.example/track/event/request_all", activity, requestId, advertId, 5, "");
                        if(ads==null||ads.length()==0){
                            handler.sendEmptyMessage(2);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    code=71000;
                    message="解析失败";
                    handler.sendEmptyMessage(2);
                }

            }
        });
    }

    public final void loadFromArray(JSONArray jsonArray,int index){
        if(AdConfig.notInitialized){
            listener.onError("S70004", "未成功初始化,请在log日志内搜索“initerror”关键词，确定是否配置无误。");
            return;
        }
        // ads can be null after destory clears it; the walk then ends without reporting anything.
        if(jsonArray==null){
            return;
        }
        int length= jsonArray.length();
        // Ring traversal from index: with length 3 and offset 1, entries 1, 2 and 0 are tried.
        for(int i = index; i<offset+length; i++){
            JSONObject jsonObject= jsonArray.optJSONObject(i%length);
            // index moves past this slot before loading so the next onerror tries the following
            // one; with sorting on, the slot after it is saved, so length 3 and i = 2 saves 0.
            this.index=i+1;
            if(OSETLoadCommon.isSort)
                PrefsStore.saveAdxIndex(activity,advertId,this.index%length);
            String advertisingAgency=jsonObject.optString("advertisingAgency");
            String key=jsonObject.optString("key");
            String token=jsonObject.optString("token");
            switch (advertisingAgency){
                case "chuanshanjia":
                    if(!TextUtils.isEmpty(key)&&OSETLoadCommon.isLoadCSJ){
                        // The loader objects for these two agencies are created here because their
                        // helper methods call them without creating them.
                        if(chuanshanjiaLoader==null){
                            chuanshanjiaLoader=new ChuanshanjiaLoader();
                        }
                        loadChuanshanjia(key);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if(!TextUtils.isEmpty(key)&&OSETLoadCommon.isLoadGDT){
                        if(gdtLoader==null){
                            gdtLoader=new GdtAdapter();
                        }
                        loadGdt(key,token);
                        return;
                    }
                    break;
                case "opendsp":
                    if(!TextUtils.isEmpty(key)&&OSETLoadCommon.isLoadDSP){
                        loadOpenDsp(key, "opendsp");
                        return;
                    }
                    break;
                case "kuaishou":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadKS) {
                        loadKuaishou(key, token);
                        return;
                    }
                    break;
            }
        }
        // no source could be loaded: try the padding ad once before reporting failure
        if (fullPadding == 1 && !requested) {
            requested = true;
            // If the padding ad fails, onerror re-enters loadFromArray at the end of the lap, and
            // requested then makes it report S70002.
            loadOpenDsp("G9N2A8YMEJCVHPGC", "fp");
        } else {
            listener.onError("S70002","未能匹配到合适的广告");
        }
    }

    /**
     * Created on first use and tagged with the agency, so one loader serves both listed opendsp
     * entries and the "fp" padding request.
     */
    public final void loadOpenDsp(String key,String advertisingAgency){
        if(opendspLoader==null){
            opendspLoader = new OpenDspAdapter();
        }
        opendspLoader.setAgency(advertisingAgency).loadInformation(activity,requestId,advertId,width,key,maxCount,listener,loadListener);
    }

    /**
     * Expects loadFromArray to have created chuanshanjiaLoader; this adapter takes requestId
     * before advertId.
     */
    public final void loadChuanshanjia(String key){
        chuanshanjiaLoader.loadInformation(activity,requestId,advertId,width,height,maxCount,key,listener,loadListener);
    }

    /**
     * Expects loadFromArray to have created gdtLoader; this adapter takes advertId before
     * requestId.
     */
    public final void loadGdt(String key,String token){
        gdtLoader.loadInformation(activity,advertId,requestId,width,height,maxCount,key,listener,loadListener);
    }

    /**
     * Created on first use; the entry's token is set on the loader before the load request is
     * made.
     */
    public final void loadKuaishou(String key, String token) {
        if (kuaishouLoader == null) {
            kuaishouLoader = new KuaishouAdapter();
        }
        kuaishouLoader.setToken(token);
        kuaishouLoader.loadInformation(activity, advertId, requestId, key, width, height, maxCount, listener, loadListener);
    }

}
