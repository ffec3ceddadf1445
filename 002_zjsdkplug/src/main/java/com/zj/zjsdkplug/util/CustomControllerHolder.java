/*
 * Chooses, once, the delegate that answers which device data the SDK may read and that supplies
 * host-provided values. The constructor prefers a configured ZjCustomController; only when that
 * class is absent does it reach ZjKsCustomController by reflection and wrap its
 * KsCustomController. Any other outcome, including exceptions, leaves a default delegate that
 * permits everything and returns empty or null values. Callers get the singleton from getInstance,
 * then the delegate from getCustomController.
 */
package com.zj.zjsdkplug.util;

import android.location.Location;

import com.kwad.sdk.api.KsCustomController;
import com.zj.zjsdk.ZjCustomController;

import java.util.List;

public class CustomControllerHolder {

    private static final String TAG = "CustomController";
    /**
     * Lazily created singleton that is never reset, so the delegate picked at construction stays
     * for the life of this class.
     */
    private static CustomControllerHolder instance;
    /**
     * Never null after construction: each wrapper branch returns right after assigning, and every
     * other path reaches the default assignment at the end.
     */
    private CustomControllerDelegate controller;

    private CustomControllerHolder() {
        try {
            try {
                // Probing by name turns a missing ZjCustomController class into
                // ClassNotFoundException, which is the only route into the Ks branch below.
                Class.forName("com.zj.zjsdk.ZjCustomController");
                final ZjCustomController.Controller customController = ZjCustomController.getInstance().getCustomController();
                // If the class exists but holds no controller, the Ks branch is skipped and the
                // default delegate is used.
                if (customController != null) {
                    Logger.logChunked(TAG, "已配置 ZjCustomController");
                    // Each method forwards straight to the host controller on every call, so
                    // changes in its answers are seen without rebuilding this holder.
                    controller = new CustomControllerDelegate() {

                        @Override
                        public boolean canReadLocation() {
                            return customController.canReadLocation();
                        }

                        @Override
                        public Location getLocation() {
                            return customController.getLocation();
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            return customController.canUsePhoneState();
                        }

                        @Override
                        public String getImei() {
                            return customController.getImei();
                        }

                        @Override
                        public String[] getImeis() {
                            return customController.getImeis();
                        }

                        @Override
                        public String getAndroidId() {
                            return customController.getAndroidId();
                        }

                        @Override
                        public boolean canUseMacAddress() {
                            return customController.canUseMacAddress();
                        }

                        @Override
                        public String getMacAddress() {
                            return customController.getMacAddress();
                        }

                        @Override
                        public boolean canUseOaid() {
                            return customController.canUseOaid();
                        }

                        @Override
                        public String getOaid() {
                            return customController.getOaid();
                        }

                        @Override
                        public boolean canUseNetworkState() {
                            return customController.canUseNetworkState();
                        }

                        @Override
                        public boolean canUseStoragePermission() {
                            return customController.canUseStoragePermission();
                        }

                        @Override
                        public boolean canReadInstalledPackages() {
                            return customController.canReadInstalledPackages();
                        }

                        @Override
                        public List<String> getInstalledPackages() {
                            return customController.getInstalledPackages();
                        }
                    };
                    // Returning here keeps the default assignment at the end of the constructor
                    // from overwriting this wrapper.
                    return;
                }
            } catch (ClassNotFoundException exception) {
                try {
                    // The Ks controller class is reached only by name, and its getInstance,
                    // isSupport and getKsCustomController methods are looked up and invoked
                    // reflectively.
                    Class<?> kCustomControllerObjectClass = Class.forName("com.zj.zjsdk.ZjKsCustomController");
                    // getInstance is static, so it is invoked with a null target; the other two
                    // methods run on the instance it returns.
                    final Object zjKsCustomControllerObj = kCustomControllerObjectClass.getMethod("getInstance")
                            .invoke(null);
                    Object useKs = kCustomControllerObjectClass.getMethod("isSupport")
                            .invoke(zjKsCustomControllerObj);
                    Object kCustomControllerObj = kCustomControllerObjectClass.getMethod("getKsCustomController")
                            .invoke(zjKsCustomControllerObj);
                    // Needs isSupport to return Boolean true and a non-null controller; a false,
                    // null or non-Boolean result leaves the default delegate in place.
                    if (useKs instanceof Boolean && ((Boolean) useKs).booleanValue() && kCustomControllerObj != null) {
                        Logger.logChunked(TAG, "已配置 ZjKsCustomController");
                        // The reflected object is cast only after an instanceof check; a mismatch
                        // is logged and also ends at the default delegate.
                        if (kCustomControllerObj instanceof KsCustomController) {
                            final KsCustomController ksCustomControllerObj = (KsCustomController) kCustomControllerObj;
                            // Same forwarding as the wrapper above, covering all fourteen delegate
                            // methods, but backed by the Ks controller.
                            controller = new CustomControllerDelegate() {

                                @Override
                                public boolean canReadLocation() {
                                    return ksCustomControllerObj.canReadLocation();
                                }

                                @Override
                                public Location getLocation() {
                                    return ksCustomControllerObj.getLocation();
                                }

                                @Override
                                public boolean canUsePhoneState() {
                                    return ksCustomControllerObj.canUsePhoneState();
                                }

                                @Override
                                public String getImei() {
                                    return ksCustomControllerObj.getImei();
                                }

                                @Override
                                public String[] getImeis() {
                                    return ksCustomControllerObj.getImeis();
                                }

                                @Override
                                public String getAndroidId() {
                                    return ksCustomControllerObj.getAndroidId();
                                }

                                @Override
                                public boolean canUseMacAddress() {
                                    return ksCustomControllerObj.canUseMacAddress();
                                }

                                @Override
                                public String getMacAddress() {
                                    return ksCustomControllerObj.getMacAddress();
                                }

                                @Override
                                public boolean canUseOaid() {
                                    return ksCustomControllerObj.canUseOaid();
                                }

                                @Override
                                public String getOaid() {
                                    return ksCustomControllerObj.getOaid();
                                }

                                @Override
                                public boolean canUseNetworkState() {
                                    return ksCustomControllerObj.canUseNetworkState();
                                }

                                @Override
                                public boolean canUseStoragePermission() {
                                    return ksCustomControllerObj.canUseStoragePermission();
                                }

                                @Override
                                public boolean canReadInstalledPackages() {
                                    return ksCustomControllerObj.canReadInstalledPackages();
                                }

                                @Override
                                public List<String> getInstalledPackages() {
                                    return ksCustomControllerObj.getInstalledPackages();
                                }
                            };
                            // As above, return so the closing default assignment does not replace
                            // this wrapper.
                            return;
                        }
                        Logger.logError(TAG, "ksCustomControllerObj not instanceof KsCustomController");
                    }
                } catch (ClassNotFoundException exception2) {
                }
            }
        } catch (Throwable e) {
            // Catches failures such as a missing method, an access error or an exception thrown
            // inside an invoked method, then falls through to the default.
            Logger.logWarningWithTraceIfDebug(TAG, "constructor error", e);
        }
        // An anonymous subclass that overrides nothing, so every default from the base class
        // applies.
        controller = new CustomControllerDelegate() {
        };
    }

    /**
     * Creates the holder on the first call and returns the same instance afterwards; the
     * controller lookup runs only during that first creation.
     */
    public static CustomControllerHolder getInstance() {
        if (instance == null) {
            instance = new CustomControllerHolder();
        }
        return instance;
    }

    /**
     * Always non-null, since the constructor assigns a delegate on every path.
     */
    public CustomControllerDelegate getCustomController() {
        return controller;
    }

    /**
     * Defaults allow every permission and supply no values.
     */
    public static abstract class CustomControllerDelegate {

        public boolean canReadLocation() {
            return true;
        }

        public Location getLocation() {
            return null;
        }

        /**
         * In DeviceIds, true means the SDK reads telephony data itself; false makes it take IMEI
         * and Android ID from this delegate instead.
         */
        public boolean canUsePhoneState() {
            return true;
        }

        /**
         * Empty rather than null; DeviceIds.getImei treats an empty value as missing and then
         * tries getImeis.
         */
        public String getImei() {
            return "";
        }

        /**
         * Null rather than an empty array; DeviceIds.getImei checks for null and zero length
         * before using the first entry.
         */
        public String[] getImeis() {
            return null;
        }

        /**
         * An empty value makes DeviceIds.getSerialNumber fall back to getDeviceIdentifier.
         */
        public String getAndroidId() {
            return "";
        }

        public boolean canUseMacAddress() {
            return true;
        }

        public String getMacAddress() {
            return "";
        }

        public boolean canUseOaid() {
            return true;
        }

        public String getOaid() {
            return "";
        }

        public boolean canUseNetworkState() {
            return true;
        }

        public boolean canUseStoragePermission() {
            return true;
        }

        public boolean canReadInstalledPackages() {
            return true;
        }

        /**
         * Returns null rather than an empty list.
         */
        public List<String> getInstalledPackages() {
            return null;
        }
    }
}
