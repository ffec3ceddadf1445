/*
 * Loads one reward video ad with user and reward details, renders it once data arrives, and shows
 * it on demand. The reward setters only take effect if called before loadAd, which reads the
 * fields into the request. showAD does nothing until a load has completed and created the
 * renderer, and hasShown reports what the last show call returned.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspRewardVideoAdRender;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class ZjDspRewardVideoAd extends ZjDspAd {

    ZjDspRewardVideoAdListener adListener;
    ZjDspRewardVideoAdRender adRender;
    boolean hasShow;

    protected boolean volumeOn;

    /**
     * These defaults are sent when the matching setters are not called.
     */
    protected String userId = "defaultDspUserId";
    protected String rewardName = "默认奖励";
    protected int rewardAmount = 1;
    protected  String extra = "";


    public ZjDspRewardVideoAd(Activity activity, ZjDspRewardVideoAdListener adListener,  String zjPlaceId, String placeId) {
        this(activity,adListener,zjPlaceId,placeId,null);
    }

    public ZjDspRewardVideoAd(Activity activity, ZjDspRewardVideoAdListener adListener, String zjPlaceId, String placeId, String organization) {
        super(activity, zjPlaceId, placeId);
        this.adType = "RewardVideo";
        this.adListener = adListener;
    }


    public void loadAd(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId );
        try {
            // Name and extra are URL-encoded as UTF-8, while the user id and amount are sent as
            // given.
            map.put("reward_name", URLEncoder.encode(rewardName,"utf-8") );
            map.put("extra", URLEncoder.encode(extra,"utf-8") );
        } catch (Exception e) {
        }
        map.put("reward_amount", String.valueOf(rewardAmount) );
        loadAdDataFromServer(map);
    }

    public boolean hasShown(){
        return hasShow;
    }

    public void showAD(){
        showAD(getActivity());
    }

    public void showAD(Activity activity) {
        if(adRender!=null){
            // The render's return value replaces the flag, so a later call that returns false sets
            // it back to false.
            hasShow = adRender.showAd(activity);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> itemDatas) {
        // Only the first item is used; the base class calls this only with a non-empty list.
        adRender = new ZjDspRewardVideoAdRender(itemDatas.get(0),reference,adListener);
        adRender.render(getActivity());

        // Reset so a fresh load counts as not yet shown; the cached callback fires before the
        // loaded one.
        hasShow = false;
        if(adListener!=null){
            adListener.onRewardVideoAdVideoCached();
            adListener.onRewardVideoAdLoaded(tradeId);
        }
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if(adListener!=null){
            adListener.onRewardVideoAdError(adError);
        }
    }


}
