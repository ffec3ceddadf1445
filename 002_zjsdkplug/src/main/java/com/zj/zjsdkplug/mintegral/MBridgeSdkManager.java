/*
 * Keeps one Mintegral SDK setup per process and a cache of reward-video handlers keyed by unit id.
 * Every init overload ends in the six-argument init. That method refuses calls while
 * initialization runs, validates the context and ids, and answers at once if the same appKey and
 * appId already succeeded; otherwise it stores them and calls doInit. doInit builds the SDK
 * configuration map, applies privacy permissions from the custom controller and starts SDK init.
 * The InitListener then moves the shared state to success or failure and notifies the callback.
 * Callers reach the single instance through getInstance.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.zj.zjsdkplug.util.CustomControllerHolder;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理初始化
 *
 */

public final class MBridgeSdkManager {

    /**
     * Tracks initialization progress; init uses it to refuse overlapping calls and to skip
     * repeats.
     */
    public enum InitState {
        SDK_STATE_UN_INITIALIZE,
        SDK_STATE_INITIALIZING,
        SDK_STATE_INITIALIZE_SUCCESS,
        SDK_STATE_INITIALIZE_FAILURE
    }

    public interface InitCallback {

        void onSuccess(String appKey, String appId);

        void onFailure(String message);
    }

    /**
     * Static so the static InitListener can update it; the constructor sets it to
     * SDK_STATE_UN_INITIALIZE when the holder creates the instance.
     */
    private static InitState state;

    /**
     * Callback of the latest accepted init call; it replaces the earlier one, and validateParams
     * reports through it.
     */
    private volatile InitCallback callback;

    private volatile String appKey;

    private volatile String appId;

    private Context context;

    private MBridgeSDK sdk;

    /**
     * Created on first use and guarded by this object's lock in the synchronized methods.
     */
    private volatile Map<String, MBRewardVideoHandler> rewardHandlers;

    private MBridgeSdkManager() {
        state = InitState.SDK_STATE_UN_INITIALIZE;
    }

    public MBridgeSDK getSdk() {
        return sdk;
    }

    /**
     * Returns the cached handler for unitId, creating and caching one on first request; a blank
     * unitId gives null and caches nothing. A later call with the same unitId returns the same
     * handler even if context or appId differ.
     */
    public synchronized MBRewardVideoHandler getRewardVideoHandler(Context context, String appId, String unitId) {
        if (rewardHandlers == null) {
            rewardHandlers = new HashMap<>();
        }

        MBRewardVideoHandler handler = null;
        if (StringHelper.isNotBlank(unitId)) {
            if (rewardHandlers.containsKey(unitId)) {
                handler = rewardHandlers.get(unitId);
            } else {
                handler = new MBRewardVideoHandler(context, appId, unitId);
                rewardHandlers.put(unitId, handler);
            }
        }
        return handler;
    }

    /**
     * Removes cached handlers for the given unit ids, ignoring blank ids and calls made before any
     * handler was cached. Handlers are only taken out of the map.
     */
    public synchronized void releaseRewardHandlers(String... unitIds) {
        if (rewardHandlers == null) {
            return;
        }

        if (unitIds != null && unitIds.length > 0) {
            for (String unitId : unitIds) {
                if (StringHelper.isNotBlank(unitId)) {
                    rewardHandlers.remove(unitId);
                }
            }
        }
    }

    /**
     * Passes a null context to the three-argument form.
     */
    public synchronized MBRewardVideoHandler getRewardVideoHandler(String appId, String unitId) {
        return getRewardVideoHandler(null, appId, unitId);
    }

    /**
     * The holder class is loaded on first access, so the instance is built lazily and only once.
     */
    public static MBridgeSdkManager getInstance() {
        return Holder.instance;
    }

    public synchronized void init(Application context, String appKey, String appId) {
        init(context, appKey, appId, null);
    }

    public synchronized void init(Application context, String appKey, String appId, InitCallback callback) {
        init(context, appKey, appId, false, callback);
    }

    public synchronized void init(Application context, String appKey, String appId, boolean isDebug) {
        init(context, appKey, appId, isDebug, (InitCallback) null);
    }

    public synchronized void init(Application context, String appKey, String appId, boolean isDebug, InitCallback callback) {
        init(context, appKey, appId, isDebug, null, callback);
    }

    public synchronized void init(Application context, String appKey, String appId, boolean isDebug, Map<String, String> params) {
        init(context, appKey, appId, isDebug, params, null);
    }

    /**
     * All other overloads end here; it is synchronized, so concurrent calls run one at a time.
     */
    public synchronized void init(Context context, String appKey, String appId, boolean isDebug, Map<String, String> params, InitCallback callback) {
        // A call made during initialization fails without replacing the stored callback.
        if (state == InitState.SDK_STATE_INITIALIZING) {
            if (callback != null) {
                callback.onFailure("sdk is initializing");
            }
            return;
        }
        this.callback = callback;
        // With invalid input, validateParams reports the error through the new callback and
        // nothing else happens.
        if (validateParams(context, appKey, appId)) {
            // A repeat call with the same ids after success only replays onSuccess; different ids
            // start a new initialization.
            if (state == InitState.SDK_STATE_INITIALIZE_SUCCESS
                    && TextUtils.equals(this.appId, appId)
                    && TextUtils.equals(this.appKey, appKey)) {
                if (this.callback != null) {
                    this.callback.onSuccess(this.appKey, this.appId);
                }
                return;
            }
            // The state is set before doInit so that any call arriving in the meantime is refused.
            state = InitState.SDK_STATE_INITIALIZING;
            this.context = context;
            this.appId = appId;
            this.appKey = appKey;
            doInit(isDebug, params, this.callback);
        }
    }

    private void doInit(boolean isDebug, Map<String, String> params, InitCallback callback) {
        try {
            MBridgeConstans.DEBUG = isDebug;
            sdk = MBridgeSDKFactory.getMBridgeSDK();
            // Starts from the SDK's map for these ids; caller params are merged over it, so a
            // matching key in params replaces the SDK's value.
            Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
            if (params != null && !params.isEmpty()) {
                map.putAll(params);
            }
            // Runs before sdk.init and relies on the context stored by init above.
            configureAuthority(sdk);
            sdk.init(map, context, new InitListener(appKey, appId, this.callback));
        } catch (Throwable e) {
            state = InitState.SDK_STATE_INITIALIZE_FAILURE;
            if (this.callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Static, so it carries its own copies of the ids and callback taken at init time instead of
     * reading the manager's fields.
     */
    private static class InitListener implements SDKInitStatusListener {

        private InitCallback callback;
        private String appId;
        private String appKey;

        public InitListener(String appKey, String appId, InitCallback callback) {
            this.appKey = appKey;
            this.appId = appId;
            this.callback = callback;
        }

        @Override
        public void onInitFail(String errorMsg) {
            state = InitState.SDK_STATE_INITIALIZE_FAILURE;
            if (callback != null) {
                // A null message still produces the fixed prefix text.
                callback.onFailure(errorMsg == null ? "sdk initialize failed： an exception occurs with " : "sdk initialize failed： an exception occurs with " + errorMsg);
            }
        }

        @Override
        public void onInitSuccess() {
            state = InitState.SDK_STATE_INITIALIZE_SUCCESS;
            if (callback != null) {
                callback.onSuccess(appKey, appId);
            }
        }
    }

    private boolean validateParams(Context context, String appKey, String appId) {
        String errorMsg = "";
        // This local shadows the static state field, so this.state below refers to the manager's
        // state.
        boolean state = true;
        if (context == null) {
            errorMsg = "context must not null";
            state = false;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            // Messages are joined with " & ": a null context plus an empty appKey gives "context
            // must not null & appKey or appID must not null".
            errorMsg += TextUtils.isEmpty(errorMsg) ? "appKey or appID must not null" : " & appKey or appID must not null";
            state = false;
        }
        // Without a callback the failure is not reported and the state is left unchanged.
        if (!state && StringHelper.isNotBlank(errorMsg) && callback != null) {
            this.state = InitState.SDK_STATE_INITIALIZE_FAILURE;
            callback.onFailure(errorMsg);
        }
        return state;
    }

    private void configureAuthority(MBridgeSDK sdk) {
        final CustomControllerHolder.CustomControllerDelegate customController = CustomControllerHolder.getInstance().getCustomController();
        sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
        sdk.setUserPrivateInfoType(context, "authority_general_data", 1);
        // Each permission is passed as 1 or 0. The device id and OAID entries follow canUseOaid,
        // the app list follows canReadInstalledPackages, and the other entries are always 1.
        sdk.setUserPrivateInfoType(context, "authority_device_id", customController.canUseOaid() ? 1 : 0);
        sdk.setUserPrivateInfoType(context, "authority_serial_id", 1);
        sdk.setUserPrivateInfoType(context, "authority_applist", customController.canReadInstalledPackages() ? 1 : 0);
        sdk.setUserPrivateInfoType(context, "authority_app_download", 1);
        sdk.setUserPrivateInfoType(context, "authority_oaid_id", customController.canUseOaid() ? 1 : 0);
        sdk.setUserPrivateInfoType(context, "authority_other", 1);
    }

    public InitState getState() {
        return state;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Initialization-on-demand holder for the single instance.
     */
    private static final class Holder {
        private final static MBridgeSdkManager instance = new MBridgeSdkManager();
    }

}
