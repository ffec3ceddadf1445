/*
 * Keeps one controller supplied by the app in a shared holder, which SDK code reads back through
 * getCustomController. Until setCustomController is called, readers get null. The nested base
 * class answers every permission question with true and every data getter with an empty string or
 * null. A subclass therefore overrides only the items it wants to restrict or supply.
 */
package com.zj.zjsdk;

import android.location.Location;

import java.util.List;

/**
 * 隐私信息控制：应用在初始化前设置，SDK 通过 getCustomController 读取
 */
public class ZjCustomController {
    private static final ZjCustomController INSTANCE = new ZjCustomController();
    private Controller customController;

    public static ZjCustomController getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any previous controller; passing null clears it.
     */
    public void setCustomController(Controller controller) {
        customController = controller;
    }

    public Controller getCustomController() {
        return customController;
    }

    /**
     * 默认允许各项权限，不提供取值
     */
    public abstract static class Controller {
        public boolean canReadLocation() {
            return true;
        }

        public Location getLocation() {
            return null;
        }

        public boolean canUsePhoneState() {
            return true;
        }

        public String getImei() {
            return "";
        }

        public String[] getImeis() {
            return null;
        }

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

        public List<String> getInstalledPackages() {
            return null;
        }
    }
}
