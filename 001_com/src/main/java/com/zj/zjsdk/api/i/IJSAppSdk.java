/*
 * Bridge that launches apps by schema or package name, downloads APKs and reports whether a
 * package is installed.
 */
package com.zj.zjsdk.api.i;

public interface IJSAppSdk extends IJS {
    void wakeAppBySchema(String url);

    void wakeAppByPkgName(String pkgName, String downloadUrl);

    void downloadApk(String url, String pkgName);

    boolean hasInstallApk( String pkgName);
}
