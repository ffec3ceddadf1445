// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean agreePrivacyStrategy = true;
    private static int personalizedState;
    private static final Map<String, String> extraUserData = new HashMap<>();

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }

    public static void setExtraUserData(Map<String, String> data) {
        if (data != null) extraUserData.putAll(data);
    }
}
