/*
 * Initialises the KsAdSDK from plugin configuration. isEnabled reads appId from the inherited
 * params and saves it on the AdManager singleton. It then calls KsAdSDK.init with a config whose
 * privacy and device-identifier queries are all answered by the delegate held in
 * CustomControllerHolder, and returns the SDK's init result. initSdk is a separate, simpler path
 * that starts the SDK with a given app id, debug on and no custom controller, and discards the
 * result.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.content.Context;
import android.location.Location;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.CustomControllerHolder;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.List;

import org.json.JSONObject;

public class SdkInitializer extends AdBase {
    private final static String TAG = "init";
    public SdkInitializer(Context _context, JSONObject extra) {
        super(_context, extra);
    }
    @Override
    public boolean isEnabled() {
        // Stays false when params or context are missing, when appId is blank, or when anything
        // below throws.
        boolean ret = false;
        if (params != null && getContext() != null) {
            try {
                String ksAppId = params.optString("appId");
                // The app id is logged in chunks before any validation, so blank values show up in
                // the log as well.
                Logger.logChunked(TAG, "KS.appId=" + ksAppId);
                // A blank id skips initialisation entirely, leaving both the stored id and the
                // result untouched.
                if (StringHelper.isNotBlank(ksAppId)) {

                    //保存下来
                    AdManager.getInstance().ksAppId = ksAppId;

                    // Notifications are switched on and the SDK's debug flag follows
                    // SdkConfig2.isDebug().
                    SdkConfig.Builder builder = new SdkConfig.Builder().appId(ksAppId).showNotification(true).debug(SdkConfig2.isDebug());
                    try {
                        // The delegate is fetched once here and captured by the anonymous
                        // controller. Each controller method forwards to it when the SDK asks, so
                        // answers reflect the delegate at query time, not at init.
                        final CustomControllerHolder.CustomControllerDelegate delegate = CustomControllerHolder.getInstance().getCustomController();
                        builder.customController(new KsCustomController() {
                            @Override
                            public boolean canReadLocation() {
                                return delegate.canReadLocation();
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                return delegate.canUseMacAddress();
                            }

                            @Override
                            public boolean canUseNetworkState() {
                                return delegate.canUseNetworkState();
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return delegate.canUsePhoneState();
                            }

                            @Override
                            public String getAndroidId() {
                                return delegate.getAndroidId();
                            }

                            @Override
                            public String getImei() {
                                return delegate.getImei();
                            }

                            @Override
                            public String[] getImeis() {
                                return delegate.getImeis();
                            }

                            @Override
                            public Location getLocation() {
                                return delegate.getLocation();
                            }

                            @Override
                            public String getMacAddress() {
                                return delegate.getMacAddress();
                            }

                            @Override
                            public String getOaid() {
                                return delegate.getOaid();
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return delegate.canReadInstalledPackages();
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                return delegate.getInstalledPackages();
                            }

                            @Override
                            public boolean canUseStoragePermission() {
                                return delegate.canUseStoragePermission();
                            }

                            @Override
                            public boolean canUseOaid() {
                                return delegate.canUseOaid();
                            }

                        });
                    } catch (Throwable ignored) { }
                    // If getting the delegate or attaching the controller threw, the empty catch
                    // above lets init go ahead with the builder as it stands, without the custom
                    // controller.
                    ret = KsAdSDK.init(getContext(), builder.build());
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "init ks error", e);
            }
        }
        return ret;
    }
    public void initSdk(String ksAppId) {
        // Does nothing when the context or the app id is null; a blank id is not rejected here.
        if (getContext() == null || ksAppId == null) return;
        try {
            // Unlike isEnabled, debug is forced on, no custom controller is set, the id is not
            // saved on AdManager, and the init result is discarded.
            SdkConfig.Builder builder = new SdkConfig.Builder().appId(ksAppId).showNotification(true).debug(true);
            KsAdSDK.init(getContext(), builder.build());
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "init ks error", e);
        }
    }
}
