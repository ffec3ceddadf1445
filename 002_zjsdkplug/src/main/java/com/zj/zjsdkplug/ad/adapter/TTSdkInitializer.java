/*
 * Builds the configuration for the imported ad SDK and starts the SDK. buildConfig takes the app
 * id and display options from explicit params. When no params are given, it uses the entry whose
 * platform is TT in the AdManager platform list. It also adds a personalization data string and a
 * custom controller that forwards privacy questions to the CustomControllerHolder delegate, and it
 * returns null when no app id is found. init starts the SDK, and isEnabled chains the two for this
 * instance's params.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.CustomControllerHolder;
import com.zj.zjsdkplug.util.CustomControllerHolder.CustomControllerDelegate;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTSdkInitializer extends AdBase {
	private static final String TAG = "init";
	/**
	 * This flag is set only from the SDK's asynchronous success callback, so it may still be false
	 * after init has returned true; nothing here resets it.
	 */
	public static boolean initialized;

	public TTSdkInitializer(Context context, JSONObject params) {
		super(context, params);
	}
	
	/**
	 * Returns null when no app id can be found. When params are given, their appId always replaces
	 * the appId argument, even if it is an empty string.
	 */
	private static TTAdConfig buildConfig(Context context, JSONObject params, String appId) {
		TTAdConfig config = null;
		TTCustomController customController = null;
		String appName = "";
		boolean useTextureView = false;
		boolean allowShowNotify = false;
		int titleBarTheme = 0;
		// With no params, the first platform entry whose platform field is TT is used; entries
		// that fail to parse are skipped by the empty catch.
		if (params == null) {
			JSONArray platforms = AdManager.getInstance().getPlatforms();
			if (platforms != null) {
				JSONObject object;
				for (int i = 0; i < platforms.length(); i++) {
					try {
						object = platforms.getJSONObject(i);
						if ("TT".equals(object.getString("platform"))) {
							params = object;
							break;
						}
					} catch (Throwable e) {
					}
				}
			}
			// A non-blank appId argument wins over the one in the found entry, while the other
			// options still come from that entry if there is one.
			if (!StringHelper.isNotBlank(appId)) {
				if (params == null) {
					return config;
				} else {
					appId = params.optString("appId");
					if (TextUtils.isEmpty(appId)) {
						return config;
					}
				}
			}
			if (params != null) {
				appName = params.optString("appName");
				useTextureView = params.optBoolean("useTextureView", false);
				allowShowNotify = params.optBoolean("allowShowNotify", false);
				titleBarTheme = params.optInt("titleBarTheme", 0);
			}
		} else {
			appId = params.optString("appId");
			appName = params.optString("appName");
			useTextureView = params.optBoolean("useTextureView", false);
			allowShowNotify = params.optBoolean("allowShowNotify", false);
			titleBarTheme = params.optInt("titleBarTheme", 0);
		}
		Logger.logChunked(TAG, "TT.appId=" + appId);
		// An empty appId, for example from a params object without an appId key, leaves the config
		// null.
		if (!appId.isEmpty()) {
            String data = null;
            try {
	            // Example: a stored personalized_state of 1 gives personal_ads_type the value 0,
	            // while 0, a missing value or any other number gives 1. If reading the store
	            // throws, data stays null and the builder gets no data.
	            boolean personalized = KeyValueStore.getInstance(context).getIntOrZero("personalized_state") == 1;
	            data = "[{\"name\":\"personal_ads_type\",\"value\":\"" 
							+ (personalized ? "0" : "1") 
							+ "\"}]";
            } catch (Throwable t) {
				Logger.logWarningTraceIfDebug(TAG, t);
			}
			try {
				// Each controller question is forwarded to the delegate when the SDK asks it. If
				// getting the delegate throws, the controller stays null and the builder receives
				// null.
				final CustomControllerDelegate delegate = CustomControllerHolder.getInstance().getCustomController();
				customController = new TTCustomController() {
					@Override
					public boolean isCanUseLocation() {
						return delegate.canReadLocation();
					}	
		
					@Override
					public LocationProvider getTTLocation() {
						return new LocationProvider() {
							@Override
							public double getLatitude() {
								// Falls back to 0 when no location is available; getLocation is
								// called twice, so the null check and the read may see different
								// results.
								return delegate.getLocation() != null ? delegate.getLocation().getLatitude() : 0;
							}
							@Override
							public double getLongitude() {
								return delegate.getLocation() != null ? delegate.getLocation().getLongitude() : 0;
							}
						};
					}
					
					@Override
					public boolean isCanUsePhoneState() {
						return delegate.canUsePhoneState();
					}
					
					@Override
					public String getDevImei() {
						return delegate.getImei();
					}
					
					@Override
					public boolean isCanUseWifiState() {
						return delegate.canUseMacAddress();
					}
					
					@Override
					public String getMacAddress() {
						return delegate.getMacAddress();
					}
					
					@Override
					public boolean isCanUseWriteExternal() {
						return delegate.canUseStoragePermission();
					}
				
					@Override
					public boolean alist() {
						// Answers with the delegate's permission to read the list of installed
						// packages.
						return delegate.canReadInstalledPackages();
					}
					
	
					@Override
					public String getDevOaid() {
						return delegate.getOaid();
					}
				};
			} catch (Throwable ignored) {
			}
			// Multi-process support and directDownloadNetworkType 4 are fixed, and the debug
			// switch follows SdkConfig2.isDebug().
			TTAdConfig.Builder builder = new TTAdConfig.Builder()
						.appId(appId)
						.appName(appName)
						.useTextureView(useTextureView)
						.allowShowNotify(allowShowNotify)
						.titleBarTheme(titleBarTheme)
						.supportMultiProcess(true)
						.directDownloadNetworkType(4)
  	                    // 打开debug开关，输出更多日志，便于排查错误
						.debug(SdkConfig2.isDebug())
						.customController(customController);
			if (StringHelper.isNotBlank(data)) {
				builder.data(data);
			}
			config = builder.build();
		}
		return config;
	}

	/**
	 * Returns true as soon as the SDK init call has been made without throwing, before success or
	 * fail is known. A null config is first built from the platform list using appId.
	 */
	public static boolean init(Context context, TTAdConfig config, String appId) {
		if (context != null) {
			if (config == null) {
				config = buildConfig(context, null, appId);
			}
			if (config != null) {
				try {
				    TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
		                @Override
		                public void success() {
		                	initialized = true;
		                	Logger.logChunked(TAG, "TT.initSuccess");
				       }

		                @Override
		                public void fail(int code, String msg) {
		                	// A failed start is only logged, and initialized keeps its previous
		                	// value.
		                	Logger.logInfo(TAG, "TT.initFailed: " + code + " | " + msg);
				       }
		            });
					return true;
				} catch (Throwable e) {
					Logger.logErrorWithTrace(TAG, "init TT error", e);
				}
			} else {
				Logger.logInfo(TAG, "init TT error, config == null");
			}
		} else {
			Logger.logInfo(TAG, "init TT error, context == null");
		}
		return false;
	}

	/**
	 * Builds the config from this instance's params with no appId override, so the app id must
	 * come from params.
	 */
	@Override
	public boolean isEnabled() {
		boolean result = false;
		TTAdConfig config = buildConfig(getContext(), params, null);
		if (config != null) {
			result = init(getContext(), config, null);
		} else {
			Logger.logInfo(TAG, "init TT error, config == null");
		}
		return result;
	}
}
