/*
 * Initializes the Baidu ad SDK from an app id and applies privacy switches to it. enabled() reads
 * "appId" from the params JSON, logs it and passes it to initSdk. initSdk stores the id on
 * AdManager, builds and inits a BDAdConfig, then sets MobadsPermissionSettings from the
 * CustomControllerHolder delegate. initSdk rethrows any failure unchecked through sneakyThrow,
 * while enabled() catches and logs it.
 */
package com.zj.zjsdkplug.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.CustomControllerHolder;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

/**
 * Description: <BDSdk><br>
 */
public class BaiduSdkInitializer extends AdBase {

    private static final String TAG = "init";

    /**
     * params is expected to hold the Baidu app id under "appId".
     */
    public BaiduSdkInitializer(Context context, JSONObject params) {
        super(context, params);
    }


    /**
     * 初始化BaiduSdk
     *
     * @param context Set Application Context
     * @param bdSdkId baidu appId
     * @return is BaiduSdk init...
     */
    public static boolean initSdk(Context context, String bdSdkId) {
        try {
            // An empty or null id raises a checked exception here; the outer catch passes it
            // through sneakyThrow, so callers see it without a throws clause.
            if (TextUtils.isEmpty(bdSdkId)) {
                throw new IllegalAccessException("gdt id error");
            }
            if (StringHelper.isNotBlank(bdSdkId)) {
                //全局登记下BD的appId
                AdManager.getInstance().baiduAppId = bdSdkId;
                BDAdConfig.Builder builder = new BDAdConfig.Builder()
                        .setAppsid(bdSdkId)
                        .setDialogParams(new BDDialogParams.Builder()
                                .setDlDialogType(0)
                                .setDlDialogAnimStyle(0)
                                .build());
                // The HTTPS setting follows the global SdkConfig2 flag, not anything in params.
                boolean isHttps = SdkConfig2.isHttpsOnly();
                builder.setHttps(isHttps);
                BDAdConfig config = builder.build(context);
                config.init();
                try {
                    // Probes for MobadsPermissionSettings first; if the class is absent or any
                    // controller call throws, the empty catch swallows it and initSdk still
                    // returns true.
                    Class.forName("com.baidu.mobads.sdk.api.MobadsPermissionSettings");
                    CustomControllerHolder.CustomControllerDelegate controller = CustomControllerHolder.getInstance().getCustomController();
                    MobadsPermissionSettings.setPermissionReadDeviceID(controller.canUsePhoneState());//是否允许读取设备标识符
                    MobadsPermissionSettings.setPermissionAppList(controller.canReadInstalledPackages());//是否允许获取应用安装列表
                    MobadsPermissionSettings.setPermissionLocation(controller.canReadLocation());//是否允许获取位置信息
                    MobadsPermissionSettings.setPermissionStorage(controller.canUseStoragePermission());//是否允许使用存储权限
                } catch (Throwable e) {

                }
                return true;
            }

            return false;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw in front of it only tells the compiler
            // that this path ends.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public boolean enabled() {
        if (params != null && getContext() != null) {
            try {
                // getString throws when "appId" is missing, which lands in the catch below and is
                // only logged.
                String appId = params.getString("appId");
                Logger.logChunked(TAG,"BDAdConfig.appId=" + appId);
                initSdk(getContext(), appId);
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG,"init bd error", e);
            }

        }
        // Returns false on every path, including after a successful init.
        return false;
    }

    /**
     * 不声明受检异常直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }

}
