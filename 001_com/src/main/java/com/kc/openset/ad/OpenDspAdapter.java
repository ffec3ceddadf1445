/*
 * Turns one house material from the server into four ad formats: reward video, full-screen video,
 * splash and feed item. Each load builds an AdapterReport with a format type (4 reward, 3 full, 0
 * splash, 5 feed) and the agency, reports "request", and starts a new FpVideoLoader. The video
 * formats wrap the front's listeners in a VideoBridge and keep the loader in rewardLoader or
 * fullLoader, so showAd or show has to follow a successful load on the same adapter. Splash and
 * feed build their own views inside the loader's onLoad. Failures go to report.error, to
 * onItemError with the agency put before the code, and to loadListener.onerror.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.activity.OSETWebViewActivity;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.RewardUtil;
import com.kc.openset.sdk.mat.MATRewardListener;
import com.kc.openset.video.FpVideoLoader;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
OpenDsp（自有广告）加载：素材来自 FpVideoLoader，视频在 MATVideoActivity 播放
 */
public class OpenDspAdapter {
    /**
     * Length of the splash countdown in seconds. The loop posts SPLASH_SECONDS + 1 ticks, from 5
     * down to 0, and the last tick closes the splash.
     */
    public static final int SPLASH_SECONDS = 5;
    /**
     * Handed to report.reward when a reward-format video ends.
     */
    public boolean serviceReward;
    /**
     * Sent with the reward input at show and with the reward at video end. It stays null if
     * setUserId is never called.
     */
    public String userId;
    /**
     * Put before every error code given to onItemError, and used as the name passed to
     * loadListener.onLoad and to each report. It is "opendsp" unless a setter replaces it.
     */
    public String agency = "opendsp";
    public String appKey;
    /**
     * Loader of the latest reward load, which showAd plays. A second loadAd before showAd replaces
     * it, and the first material is then never shown.
     */
    public FpVideoLoader rewardLoader;
    /**
     * Loader of the latest full-screen load, which show plays. A new load replaces it in the same
     * way.
     */
    public FpVideoLoader fullLoader;

    /**
     * Checks that the host app declares a FileProvider with authority "<package>.fileprovider"
     * that covers file. getUriForFile throws when the authority or the path is not configured; the
     * throw is logged and turned into false.
     */
    public boolean isFileProviderValid(Application application, File file) {
        try {
            FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);
            return true;
        } catch (Exception e) {
            AdLog.logError("initError", "请检查opendsp需要配置的fileprovider是否正确");
            return false;
        }
    }

    /**
     * Only stores the key; application is not used.
     */
    public void init(Application application, String appKey) {
        this.appKey = appKey;
        AdLog.logDebug("osetInit", "初始化opendsp完成");
    }

    /**
     * The setters return this so they can be chained.
     */
    public OpenDspAdapter setServiceReward(boolean serviceReward) {
        this.serviceReward = serviceReward;
        return this;
    }

    public OpenDspAdapter setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public OpenDspAdapter setAdvertisingAgency(String agency) {
        this.agency = agency;
        return this;
    }

    /**
     * Same as setAdvertisingAgency.
     */
    public OpenDspAdapter setAgency(String agency) {
        return setAdvertisingAgency(agency);
    }

    /**
     * 激励视频
     */
    public void loadAd(Activity activity, boolean verify, String requestId, String key, String advertId,
                       OSETVideoListener listener, SDKItemLoadListener loadListener) {
        // Type 4 marks reward video in every report of this request. "request" is sent before the
        // material is asked for.
        AdapterReport report = new AdapterReport(activity, requestId, advertId, 4, agency);
        report.event("request");
        rewardLoader = new FpVideoLoader();
        // reward=true makes the bridge report the reward input at show and the reward at video
        // end; verify goes to rewardInput.
        rewardLoader.loadAd(activity, new VideoBridge(report, true, verify, listener, loadListener));
    }

    /**
     * Does nothing before any reward load. FpVideoLoader.showAd also returns quietly while no
     * material has arrived.
     */
    public void showAd(Activity activity) {
        if (rewardLoader != null) {
            rewardLoader.showAd(activity);
        }
    }

    /**
     * 全屏视频
     */
    public void loadFullVideo(Activity activity, String requestId, String key, String advertId,
                              OSETVideoListener listener, SDKItemLoadListener loadListener) {
        // Type 3 marks full-screen video. key is not used.
        AdapterReport report = new AdapterReport(activity, requestId, advertId, 3, agency);
        report.event("request");
        fullLoader = new FpVideoLoader();
        // reward=false: the bridge skips the reward reports and onReward, but still passes the
        // reward key to onVideoEnd and onClose.
        fullLoader.loadAd(activity, new VideoBridge(report, false, false, listener, loadListener));
    }

    /**
     * Plays the full-screen loader; this is the counterpart of showAd for loadFullVideo.
     */
    public void show(Activity activity) {
        if (fullLoader != null) {
            fullLoader.showAd(activity);
        }
    }

    /**
     * 开屏：素材图片铺满容器，倒计时结束或点击跳过后关闭
     */
    public void loadSplash(final Activity activity, String advertId, String requestId, final ViewGroup container, String appKey,
                           final OSETListener listener, final SDKItemLoadListener loadListener) {
        // Type 0 marks splash. The appKey parameter is not used here.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, agency);
        report.event("request");
        final FpVideoLoader loader = new FpVideoLoader();
        loader.loadAd(activity, new MaterialListener() {
            @Override
            public void onLoad() {
                // FpVideoLoader calls onLoad inside runOnUiThread, so views can be built here.
                report.event("request_success");
                loadListener.onLoad(agency);
                // The loader sets material just before it calls onLoad, so material is not null
                // here.
                final JSONObject material = loader.material;
                FrameLayout layout = new FrameLayout(activity);
                // The image fills the layout. A click on it reports "click", calls the front's
                // onClick, and opens the landing page when there is one.
                layout.addView(materialView(activity, material, report, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Skip label in the top-right corner. It has no text until the first countdown
                // tick, which is posted with zero delay.
                final TextView skip = new TextView(activity);
                skip.setTextColor(Color.WHITE);
                skip.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
                skip.setPadding(24, 12, 24, 12);
                layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                // The container's earlier content is removed before the splash is added.
                container.removeAllViews();
                container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                report.event("imp");
                listener.onShow();
                // A one-element array lets the anonymous Runnables share a flag. The flag makes
                // close report and call onClose once, even when skip is clicked and the countdown
                // also reaches 0.
                final boolean[] closed = new boolean[1];
                final Runnable close = new Runnable() {
                    @Override
                    public void run() {
                        if (closed[0]) {
                            return;
                        }
                        closed[0] = true;
                        report.event("close");
                        listener.onClose();
                    }
                };
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close.run();
                    }
                });
                // i runs from 0 to SPLASH_SECONDS, giving 6 ticks for 5 seconds. At 0 ms the label
                // reads "跳过 5", at 1000 ms "跳过 4", and at 5000 ms "跳过 0", when close runs. The
                // ticks stay posted after a skip click and keep updating the label.
                for (int i = 0; i <= SPLASH_SECONDS; i++) {
                    final int left = SPLASH_SECONDS - i;
                    skip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            skip.setText("跳过 " + left);
                            if (left == 0) {
                                close.run();
                            }
                        }
                    }, i * 1000L);
                }
            }

            @Override
            public void onError(String code, String message) {
                report.error(code, message);
                listener.onItemError(agency + code, message);
                loadListener.onerror();
            }
        });
    }

    /**
     * 信息流：每条为素材图片和标题，右上角“关闭”
     */
    public void loadInformation(final Activity activity, String requestId, String advertId, int width, String key, int maxCount,
                                final OSETInformationListener listener, final SDKItemLoadListener loadListener) {
        // Type 5 marks feed. key and maxCount are not used, and each load returns a list with
        // exactly one view.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 5, agency);
        report.event("request");
        final FpVideoLoader loader = new FpVideoLoader();
        loader.loadAd(activity, new MaterialListener() {
            @Override
            public void onLoad() {
                report.event("request_success");
                final JSONObject material = loader.material;
                // item is final because the click and close callbacks pass it back, so the front
                // can tell which view fired.
                final LinearLayout item = new LinearLayout(activity);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setBackgroundColor(Color.WHITE);
                item.addView(materialView(activity, material, report, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(item);
                    }
                }), new LinearLayout.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, 360));
                LinearLayout bar = new LinearLayout(activity);
                TextView title = new TextView(activity);
                // optString returns "" when the material has no title.
                title.setText(material.optString("title"));
                title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                // Width 0 with weight 1 gives the title all the room the close label leaves.
                bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView close = new TextView(activity);
                close.setText("关闭");
                close.setTextColor(Color.GRAY);
                // Close only reports and tells the listener. Taking item out of its parent is left
                // to the listener.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report.event("close");
                        listener.onClose(item);
                    }
                });
                bar.addView(close);
                item.addView(bar);
                List<View> views = new ArrayList<>();
                views.add(item);
                // Order: the network is named as loaded, then loadSuccess gets the single view,
                // then "imp" and onShow follow at once, without waiting for the view to be
                // attached.
                loadListener.onLoad(agency);
                listener.loadSuccess(views);
                report.event("imp");
                listener.onShow(item);
            }

            @Override
            public void onError(String code, String message) {
                report.error(code, message);
                listener.onItemError(agency + code, message);
                loadListener.onerror();
            }
        });
    }

    /**
     * The material's image; a click reports and opens its landing page.
     */
    public static View materialView(final Activity activity, final JSONObject material, final AdapterReport report, final Runnable clicked) {
        // Shared by splash and feed; report and clicked are used on each click.
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The blue background shows while the image loads, or for good when the material has no
        // image.
        image.setBackgroundColor(Color.rgb(0x2F, 0x6F, 0xB0));
        if (!material.optString("image").equals("")) {
            // The image URL passes through resolve, so an "oset.host.<host>" system property can
            // redirect it.
            Glide.with(activity).load(com.kc.openset.core.HttpClient2.resolve(material.optString("image"))).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report.event("click");
                clicked.run();
                // landing_page is read at click time. Without one, the click is still reported and
                // passed on, but no page opens.
                if (!material.optString("landing_page").equals("")) {
                    Intent intent = new Intent(activity, OSETWebViewActivity.class);
                    intent.putExtra("url", material.optString("landing_page"));
                    activity.startActivity(intent);
                }
            }
        });
        return image;
    }

    /**
     * Only load and error matter while a material is fetched for a splash or a feed item.
     */
    public abstract static class MaterialListener implements MATRewardListener {
        @Override
        public void onShow() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onVideoEnd() {
        }
    }

    /**
     * Hands the video page's events to the front's listeners (reward formats also report the
     * reward input at show and the reward at video end).
     */
    public class VideoBridge implements MATRewardListener {
        public final AdapterReport report;
        public final boolean reward;
        public final boolean verify;
        public final OSETVideoListener listener;
        public final SDKItemLoadListener loadListener;

        public VideoBridge(AdapterReport report, boolean reward, boolean verify, OSETVideoListener listener, SDKItemLoadListener loadListener) {
            this.report = report;
            this.reward = reward;
            this.verify = verify;
            this.listener = listener;
            this.loadListener = loadListener;
        }

        @Override
        public void onLoad() {
            report.event("request_success");
            loadListener.onLoad(agency);
            listener.onLoad();
        }

        @Override
        public void onShow() {
            // For reward formats, the reward input is reported before the impression.
            if (reward) {
                report.rewardInput(verify, userId);
            }
            report.event("imp");
            listener.onShow();
            // One show event yields both onShow and onVideoStart.
            listener.onVideoStart();
        }

        @Override
        public void onClick() {
            report.event("click");
            listener.onClick();
        }

        @Override
        public void onClose() {
            report.event("close");
            // The key is the md5 of the request id and the app key, so the front can match the
            // close to its request.
            listener.onClose(RewardUtil.getRewardKey(report.requestId));
        }

        @Override
        public void onVideoEnd() {
            if (reward) {
                // Only for reward formats: the reward is reported and onReward called, both before
                // onVideoEnd.
                report.reward(serviceReward, userId);
                listener.onReward(RewardUtil.getRewardKey(report.requestId));
            }
            listener.onVideoEnd(RewardUtil.getRewardKey(report.requestId));
        }

        @Override
        public void onError(String code, String message) {
            report.error(code, message);
            listener.onItemError(agency + code, message);
            loadListener.onerror();
        }
    }
}
