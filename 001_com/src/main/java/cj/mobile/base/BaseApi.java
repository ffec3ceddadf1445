/*
 * Base for API classes: each instance copies DeviceInfo.getToken() into appToken when constructed.
 */
package cj.mobile.base;

import cj.mobile.net.DeviceInfo;

public abstract class BaseApi {
    public String appToken;

    public BaseApi() {
        appToken = DeviceInfo.getToken();
    }
}
