/*
 * Handles the load outcome of a Ym reward ad. On error it reports the failure and closes through
 * the mediation ResultListener. On load it writes an incremented daily counter to
 * SharedPreferences and stores the ad in the shared YmHolder. It then attaches a listener that
 * relays show, reward, completion, close and click events, and only afterwards reports success and
 * notifies both listeners. As in GdtCallback, the holder's rewardOnShow flag picks whether the
 * server reward report is sent at show or at reward verification.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.SharedPreferences;

import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.Utils2;
import cj.mobile.text.TextBuilder;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;

import java.util.Date;

public class YmCallback implements YmLoadManager.RewardAdListener {

    public final YmHolder holder;
    public final Activity activity;
    public final String slotId;
    public final String sourceId;
    public final cj.mobile.net.ResultListener resultListener;
    public final cj.mobile.listener.CJRewardListener rewardListener;

    public YmCallback(YmHolder holder,Activity activity,String slotId, String sourceId,
                       cj.mobile.net.ResultListener resultListener, cj.mobile.listener.CJRewardListener rewardListener){
        this.holder = holder;
        this.activity = activity;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.resultListener = resultListener;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onError(int i, String s) {
        ApiService.reportError(activity,5,"ym",slotId,sourceId,i);
        Logger.logInfo("reward","ym" +i+"---"+s);
        resultListener.onClose();
    }

    @Override
    public void onRewardAdLoad(YmRewardAd ymRewardAd) {

        // The value written is one more than Utils2.getDailyCount returns; for example, a count of
        // 3 is stored as 4.
        int rewardAmount = Utils2.getDailyCount(activity);
        rewardAmount += 1;
        // persist the incremented load counter under a date key
        if (activity != null) {
            Date date = new Date();
            // The preferences file is named "cj_sp" followed by the package name and is opened
            // with mode 0.
            SharedPreferences.Editor editor = activity.getSharedPreferences(TextBuilder.from("cj_sp")
                    .append(activity.getPackageName()).toString(), 0).edit();
            // Date.getYear counts from 1900 and getMonth from 0, so the key holds those offsets
            // rather than the calendar year and month. The key still changes each day.
            editor.putInt(String.format("ym-%d-%d-%d", date.getYear(),
                    date.getMonth(), date.getDate()), rewardAmount);
            editor.commit();
        }

        // This replaces any ad stored by an earlier load on the same holder.
        holder.rewardAd = ymRewardAd;
        // 向广告位中注入展示动作的监听
        holder.rewardAd.setRewardAdInteractionListener(new YmRewardAd.RewardAdInteractionListener() {
            // 广告展示时调用
            @Override
            public void onAdShow() {
                // Unlike GdtCallback, the show is reported before the reward check rather than
                // after it.
                ApiService.reportShow(activity,5,"ym",slotId,sourceId);
                if (holder.rewardOnShow && holder.rewardExtra != null && !holder.rewardExtra.equals("")){
                    long time = System.currentTimeMillis() / 1000;
                    String ext = Utils2.md5(sourceId+slotId+time+holder.rewardExtra+ DeviceInfo.deviceId);
                    new ApiService().reportReward(time,sourceId,holder.rewardExtra,holder.rewardUserId,slotId,ext);
                }
                rewardListener.onShow();
            }
            // 广告展示结束，奖励已发放，请在此回调中完成广告奖励。
            @Override
            public void onRewardVerify() {
                // This is the opposite test to onAdShow, so for either flag value only one of the
                // two callbacks sends the reward report.
                if (!holder.rewardOnShow && holder.rewardExtra != null && !holder.rewardExtra.equals("")){
                    long time = System.currentTimeMillis() / 1000;
                    String ext = Utils2.md5(sourceId+slotId+time+holder.rewardExtra+DeviceInfo.deviceId);
                    new ApiService().reportReward(time,sourceId,holder.rewardExtra,holder.rewardUserId,slotId,ext);
                }
                // This is the same slot-and-device hash as in GdtCallback, so the app gets an
                // unchanging value for each reward.
                rewardListener.onReward(Utils2.md5(slotId+DeviceInfo.deviceId));
            }
            // 广告跳过时调用
            @Override
            public void onAdSkipped() {

            }
            // 广告播放完毕时调用
            @Override
            public void onAdComplete() {
                rewardListener.onVideoEnd();
            }
            // 广告播放素材出错时调用
            @Override
            public void onAdError() {

            }
            // 广告关闭时调用
            @Override
            public void onAdClose() {
                rewardListener.onClose();
            }
            // 点击广告时调用
            @Override
            public void onAdClick() {
                rewardListener.onClick();
            }
        });
        // Success is reported only after the interaction listener is attached. So an app that
        // shows the ad from onLoad already has its events wired.
        ApiService.reportRequestSuccess(activity,5,"ym",slotId,sourceId);
        resultListener.onResult("ym");
        rewardListener.onLoad();

    }

}
