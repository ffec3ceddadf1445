/*
 * Receives reward-video events from the GDT SDK and relays them to the ApiService reporting calls,
 * the mediation ResultListener and the app's CJRewardListener. The shared GdtHolder's rewardOnShow
 * flag picks whether the server reward report goes out from onADShow or from onReward. The report
 * is sent only when rewardExtra is non-null and non-empty.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtCallback  implements RewardVideoADListener {

    public final GdtHolder holder;
    public final Activity activity;
    public final String slotId;
    public final String sourceId;
    public final ResultListener resultListener;
    public final CJRewardListener rewardListener;

    public GdtCallback(GdtHolder holder,Activity activity,String slotId, String sourceId,
                       ResultListener resultListener, CJRewardListener rewardListener){
        this.holder = holder;
        this.activity = activity;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.resultListener = resultListener;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onADLoad() {
        ApiService.reportRequestSuccess(activity,5,"gdt",slotId,sourceId);
        resultListener.onResult("gdt");
        rewardListener.onLoad();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        if (holder.rewardOnShow && holder.rewardExtra != null && !holder.rewardExtra.equals("")){
            long time = System.currentTimeMillis() / 1000;
            // The signature is an MD5 of the fields joined with no separator, with the time in
            // whole seconds. For example, sourceId "s1", slotId "p2", time 42, extra "x" and
            // deviceId "d" hash the string "s1p242xd".
            String ext = Utils2.md5(sourceId+slotId+time+holder.rewardExtra+DeviceInfo.deviceId);
            new ApiService().reportReward(time,sourceId,holder.rewardExtra,holder.rewardUserId,slotId,ext);
        }
        ApiService.reportShow(activity,5,"gdt",slotId,sourceId);
        rewardListener.onShow();
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        // This is the negation of the rewardOnShow test in onADShow, so for either flag value only
        // one of the two callbacks sends the reward report.
        if (!holder.rewardOnShow && holder.rewardExtra != null && !holder.rewardExtra.equals("")){
            long time = System.currentTimeMillis() / 1000;
            String ext = Utils2.md5(sourceId+slotId+time+holder.rewardExtra+DeviceInfo.deviceId);
            new ApiService().reportReward(time,sourceId,holder.rewardExtra,holder.rewardUserId,slotId,ext);
        }
        // The value passed to the app depends only on slot and device, so it is identical for
        // every reward on this slot on this device.
        rewardListener.onReward(Utils2.md5(slotId+DeviceInfo.deviceId));
    }

    @Override
    public void onADClick() {
        rewardListener.onClick();
    }

    @Override
    public void onVideoComplete() {
        rewardListener.onVideoEnd();
    }

    @Override
    public void onADClose() {
        rewardListener.onClose();
    }

    @Override
    public void onError(AdError adError) {
        ApiService.reportError(activity,5,"gdt",slotId,sourceId,adError.getErrorCode());
        Logger.logInfo("reward","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
        // On failure only the mediation listener is told; rewardListener gets no callback.
        resultListener.onClose();
    }
}
